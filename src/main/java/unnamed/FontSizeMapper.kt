package unnamed

/** The reader's text size nearest to a point size. */
object FontSizeMapper {
    /**
     * On a tie the first in enum order wins, which is the smaller size: 15 lies 1 from both 14 and
     * 16 and gives FONT_SIZE_SS.
     */
    @JvmStatic
    fun fromSize(size: Int): FontSizeOption = FontSizeOption.values().minByOrNull { Math.abs(it.size - size) }!!
}
