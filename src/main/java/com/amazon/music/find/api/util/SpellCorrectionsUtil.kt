/*
 * Chooses the executed search term: the first auto-correction that differs from the query ignoring
 * case, otherwise the query.
 */
package com.amazon.music.find.api.util

import com.amazon.music.search.SpellCorrections

class SpellCorrectionsUtil {
    companion object{
        fun getExecutedTerm(query: String, spellCorrections: SpellCorrections?):String{
            spellCorrections?.autoCorrectionText?.map { correctionTerm ->
                if(!correctionTerm.equals(query,true)){
                    return correctionTerm
                }
            }
            return query
        }
    }
}
