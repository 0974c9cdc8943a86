package com.belroto.meb.search.advance

/** What the advance-search page opens with (the search page hands it on; it reads nothing of it yet). */
class AdvanceSearchInitialData
