package unnamed

import com.belroto.meb.dataaccess.webservice.user.UsersAPI

/** The agreements of the web service that a new account accepts. */
class AgreementRepository {
    suspend fun fetchAgreements() = UsersAPI.userGetAgreementList()
}
