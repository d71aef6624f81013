package com.melnora.app.login

import com.zenlenix.bean.CountryCode
import com.google.gson.reflect.TypeToken

/**
 * Gson type of the remote country code list.
 */
class CountryCodeListType : TypeToken<ArrayList<CountryCode>>()
