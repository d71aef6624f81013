package com.melnora.app.start

import com.zenlenix.bean.GuideVideoConfig

import e.g.c.b0.a

/**
 * The concrete type argument keeps GuideVideoConfig in the generic superclass, where reflection
 * can still read it despite erasure.
 */
class GuideVideoConfigToken : a<GuideVideoConfig>()
