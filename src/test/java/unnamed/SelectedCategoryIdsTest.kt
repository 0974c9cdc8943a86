/*
 * A plain JUnit test of getSelectedCategoryIdList with one group, Stories (id 10), which holds
 * Fiction (1) and Comics (3), and with Comics picked.
 */
package unnamed

import com.belroto.meb.search.StoreCategoryModel
import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsInitialData
import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsInitialData.CategoryGroup
import org.junit.Assert.assertEquals
import org.junit.Test

/** The categories a filtered store search sends: none for all, a whole group's, or the ones picked. */
class SelectedCategoryIdsTest {
    private val fiction = StoreCategoryModel(1, "Fiction")
    private val comics = StoreCategoryModel(3, "Comics")
    private val groups = listOf(CategoryGroup(10, "Stories", listOf(fiction, comics)))

    @Test
    fun allNoneAGroupsOrThePickedCategories() {
        val picked = listOf(comics)
        // The cases by the two booleans and the group id: true, true gives no ids. false, true
        // with group 10 gives the group's 1 and 3, but with 99, which matches no group, it gives
        // none. false, false gives only the picked 3.
        assertEquals(emptyList<Int>(), AdvanceSearchCategoryGroupsInitialData(groups, true, true, 10, picked).getSelectedCategoryIdList())
        assertEquals(listOf(1, 3), AdvanceSearchCategoryGroupsInitialData(groups, false, true, 10, picked).getSelectedCategoryIdList())
        assertEquals(emptyList<Int>(), AdvanceSearchCategoryGroupsInitialData(groups, false, true, 99, picked).getSelectedCategoryIdList())
        assertEquals(listOf(3), AdvanceSearchCategoryGroupsInitialData(groups, false, false, 10, picked).getSelectedCategoryIdList())
    }
}
