package com.belroto.meb.dataaccess.webservice.personalize.dataclass

import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache
import unnamed.Book2

/** A campaign page's campaign: its shortcuts and its books on promotion. */
class FeatureCampaignResponse(
    val title: String?,
    val version: String?,
    val books: List<Book2>,
    val shortcutList: List<CategoryShortcut>? = null,
    val shortcutCacheList: List<ShortcutCache>? = null
)

/** The campaign as a store page's campaign shelf. */
fun FeatureCampaignResponse.mapUserGetFeatureCampaignResponseToCampaignItem(campaignId: Int) = Campaign(campaignId, title, version, books)
