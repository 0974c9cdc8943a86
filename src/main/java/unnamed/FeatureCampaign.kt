/*
 * Each way a campaign page's campaign can fail to load is one Fail case; Message, NetworkFail and
 * GsonError also carry a text or an error, either of which may be null.
 */
package unnamed

/** Why a campaign page's campaign could not be had. */
class FeatureCampaign {
    sealed class Fail {
        object CampaignNotFound : Fail()
        object CampaignExpired : Fail()
        object InvalidCampaignId : Fail()
        object InvalidCategoryGroupId : Fail()
        object EmptyBook : Fail()
        object ServerError : Fail()
        object InvalidResponse : Fail()
        class Message(val message: String?) : Fail()
        class NetworkFail(val error: Throwable?) : Fail()
        class GsonError(val error: Throwable?) : Fail()
    }
}
