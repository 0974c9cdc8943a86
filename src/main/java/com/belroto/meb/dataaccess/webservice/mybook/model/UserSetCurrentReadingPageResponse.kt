/*
 * Holds only the status the server sent back for the reading-page update.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.Status

class UserSetCurrentReadingPageResponse(val status: Status)
