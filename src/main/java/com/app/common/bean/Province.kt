/*
 * A plain three-level tree: each province lists City entries, and each city lists its districts as
 * Region; nothing is checked.
 */
package com.app.common.bean

/** A province of the address picker's cities.json, with its cities and their districts. */
class Province(val name: String, val code: String, val cities: List<City>) {
    class City(val name: String, val code: String, val districts: List<Region>)
}
