package unnamed

/** The main screen's bottom tabs; the menu item id and the fragment tag follow from the entry. */
enum class RootType(val title: String) {
    SHELF("My Shelf"), STORE("Store"), MY_LIST("My List"), SETTING("Setting"), CONTACT("Contact"),
    AR("AR"), SCANNER("Scanner"), DOWNLOAD_LIST("Download"), COLLECTION("Collection"), MY_CLOUD("My Cloud");

    /**
     * Starts at 1, so SHELF is 1 and MY_CLOUD is 10; reordering the entries changes the ids.
     */
    val navId get() = ordinal + 1
    val tag get() = "root_$name"
}
