/*
 * A Gson TypeToken that keeps the full GuideVideoConfig type for deserialization.
 */
package com.melnora.app.start

import com.zenlenix.bean.GuideVideoConfig

import com.google.gson.reflect.TypeToken

class GuideVideoConfigToken : TypeToken<GuideVideoConfig>()
