/*
 * Maps page-link action strings to link types. Any string that matches no entry resolves to NONE
 * instead of failing.
 */
package unnamed

enum class PageLinkType(val data: String) {
	OPEN_BOOK("gotobook"),
	OPEN_PUBLISHER("gotopublisher"),
	OPEN_WEBSITE("gotowebsite"),
	OPEN_CATEGORY("gotocategory"),
	OPEN_BOOK_LIST("gotolist"),
	OPEN_APP_STORE("gotoappstore"),
	OPEN_SERIES("gotoseries"),
	OPEN_AUTHOR("gotoauthor"),
	OPEN_WEBVIEW("gotowebview"),
	OPEN_CAMPAIGN("gotocampaign"),
	OPEN_PROMOTION("gotopromotion"),
	NONE("none");

	companion object {
		@JvmStatic
		fun fromValue(data: String): PageLinkType {
			// JVM-static entry point that delegates to findByValue.
			return findByValue(data)
		}

		fun findByValue(value: String): PageLinkType {
			// Linear scan with exact, case-sensitive matching, so "gotobook" gives OPEN_BOOK but
			// "GotoBook" gives NONE.
			for (e in values()) {
				if (value == e.data) return e
			}
			return NONE
		}
	}
}
