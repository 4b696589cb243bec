package com.amazon.music.find.providers

import com.amazon.music.search.SpellCorrections

interface SpellCorrectionListenerClickProvider {
    /**
     * User did click the spell correction link.
     *
     * This is a Callback to notify the client that the spell correction link is clicked
     * @param linkText Text clicked by the user
     * @param spellCorrections Contains preprocessed query and the spell corrected query.
     */
    fun onClick(linkText: String, spellCorrections: SpellCorrections)
}
