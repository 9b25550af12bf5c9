/*
 * Runs the JsonHandler default handling on a reply, then passes it to NPSelfBank's bank-list
 * parsing.
 */
package com.nornenix

import app.json.JsonHandler
import org.json.JSONObject

class BankListCallback(private val bank: NPSelfBank) : JsonHandler {

    override fun handle(jsonObject: JSONObject) {
        JsonHandler.HandlerDefaults.handle(this, jsonObject)
        NPSelfBank.handleResponse(bank, jsonObject)
    }

}
