/*
 * Marker annotation with no members, kept at runtime by Kotlin's default retention.
 */
package lib.annotation.model

annotation class Model
