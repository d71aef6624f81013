package app.wordmodel

/** The workbooks already opened on this device, kept by WriteCacheStore. */
class BookCache(var bookIds: MutableList<String>? = null)
