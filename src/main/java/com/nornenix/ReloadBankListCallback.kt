/*
 * Runs the JsonHandler default handling, then rebuilds NPSelfBank's SOAP bank list after a
 * successful submit.
 */
package com.nornenix

import app.json.JsonHandler
import org.json.JSONObject

class ReloadBankListCallback(private val bank: NPSelfBank) : JsonHandler {

    override fun handle(jsonObject: JSONObject) {
        JsonHandler.HandlerDefaults.handle(this, jsonObject)
        NPSelfBank.handleResponse(bank, jsonObject)
    }

}
