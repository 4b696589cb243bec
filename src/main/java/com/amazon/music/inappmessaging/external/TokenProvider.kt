package com.amazon.music.inappmessaging.external

import java.io.Serializable

/**
 * This represents an interface for the token provider
 *
 */
interface TokenProvider : Serializable{

    /**
     * getToken
     *
     * @return String token
     */
    fun getToken() : String
}
