package com.belroto.meb.dataaccess.webservice.mybook.model

/** An audiobook's chapter as the sync sends it; a field it leaves out keeps the stored one. */
class SyncAudioChapterData(val chapter_id: Int?, val sequence_no: Int?, val duration: Int?)
