/*
 * Turns a view plus a layout id into the matching ViewDataBinding object, and answers two reverse
 * lookups: from a view tag string to a layout id, and from a binding id to a property name.
 * getDataBinder first converts the incoming R.layout value into a dense local number from 1 to 375
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then uses (number − 1) / 50 to pick one of eight
 * createBindingGroup methods, each holding a switch over a block of those numbers. Inside that
 * switch, the view's tag must equal an expected "folder/name_0" string, or an
 * IllegalArgumentException is thrown. The three lookup tables are filled once in static
 * initializers and this class only reads them afterwards.
 */
package com.belroto.meb;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.ActivityAudioBookBinding;
import unnamed.ActivityContactUsBinding;
import unnamed.ActivityCreateUserBinding;
import unnamed.ActivityFullReviewBinding;
import unnamed.HomeActivityBinding;
import unnamed.ActivityNotificationSettingsBinding;
import unnamed.ActivitySeeAllShouldReviewBinding;
import unnamed.ActivitySeeAllShouldTagBookBinding;
import unnamed.ActivitySimpleFrameBinding;
import unnamed.ActivityStoreSearchMainNewBinding;
import unnamed.AddCommentBoxBinding;
import unnamed.AllReviewNotFoundBinding;
import unnamed.AudioBookChapterListItemBinding;
import unnamed.AvailableShortcutBinding;
import unnamed.ContentBinding;
import unnamed.BadgeNotificationBinding;
import unnamed.BannerSliderViewBinding;
import unnamed.BindableHorizontalRecyclerviewLayoutBinding;
import unnamed.BindableRecyclerviewLayoutBinding;
import unnamed.BookThumbnailAdapterItemBinding;
import unnamed.BookdetailAdapterItemBinding;
import unnamed.BookdetailAddCommentItemBinding;
import unnamed.BookdetailAuthorBinding;
import unnamed.BookdetailAuthorItemBinding;
import unnamed.BookdetailBuyAndSampleBinding;
import unnamed.BookdetailCategoryBinding;
import unnamed.BookdetailCategoryTabletBinding;
import unnamed.BookdetailCommaItemBinding;
import unnamed.BookdetailCoverBinding;
import unnamed.BookdetailCoverItemMobileBinding;
import unnamed.BookdetailCoverItemTabletBinding;
import unnamed.BookdetailDescriptionItemBinding;
import unnamed.BookdetailDetailBinding;
import unnamed.BookdetailDetailItemBinding;
import unnamed.BookdetailDividerBinding;
import unnamed.BookdetailHallOfFameBadgeBinding;
import unnamed.BookdetailHorizontalItemsBinding;
import unnamed.BookdetailHorizontalSpaceBinding;
import unnamed.BookdetailLoadingBinding;
import unnamed.BookdetailMenuBinding;
import unnamed.BookdetailMenuItemBinding;
import unnamed.BookdetailNotAllowCommentItemBinding;
import unnamed.BookdetailPickedCommentItemBinding;
import unnamed.BookdetailPrivilegeBenefitFromPrivilegeHeadConditionItemBinding;
import unnamed.BookdetailPrivilegeBenefitFromPrivilegeItemBinding;
import unnamed.BookdetailPrivilegeHorizontalBinding;
import unnamed.BookdetailPrivilegeItemCardBinding;
import unnamed.BookdetailPrivilegeMobileItemCardBinding;
import unnamed.BookdetailPromotionDiscountItemBinding;
import unnamed.BookdetailPromotionDiscountItemContentLeftBinding;
import unnamed.BookdetailPromotionDiscountItemContentRightBinding;
import unnamed.BookdetailPromotionFreeItemBinding;
import unnamed.BookdetailPromotionFreeItemContentLeftBinding;
import unnamed.BookdetailPromotionFreeItemContentRightBinding;
import unnamed.BookdetailPromotionHeaderBinding;
import unnamed.BookdetailPromotionItemItemBinding;
import unnamed.BookdetailPromotionItemItemContentLeftBinding;
import unnamed.BookdetailPromotionItemItemContentRightBinding;
import unnamed.BookdetailPromotionLimitedItemBinding;
import unnamed.BookdetailPromotionPublisherStampItemBinding;
import unnamed.BookdetailPromotionPublisherStampItemContentLeftBinding;
import unnamed.BookdetailPromotionPublisherStampItemContentRightBinding;
import unnamed.BookdetailPromotionsHorizontalBinding;
import unnamed.BookdetailPublisherBinding;
import unnamed.BookdetailPublisherTabletBinding;
import unnamed.BookdetailRatingBinding;
import unnamed.BookdetailTagItemBinding;
import unnamed.BookdetailTagsItemBinding;
import unnamed.BookdetailTapToRetryBinding;
import unnamed.BookdetailTitleBinding;
import unnamed.BookdetailTitleItemBinding;
import unnamed.BookdetailYoutubeBinding;
import unnamed.BottomActionBarDownloadListBinding;
import unnamed.BottomActionBarEditMyCollectionBinding;
import unnamed.BottomActionBarMyShelfBinding;
import unnamed.BottomMenuMyCartBinding;
import unnamed.BottomMenuMyCartStampAdapterItemBinding;
import unnamed.BuffetBannerDetailSubscribeAdapterItemBinding;
import unnamed.BuffetBannerDetailUnsubscribeAdapterItemBinding;
import unnamed.ButtonAcceptBinding;
import unnamed.ButtonsBinding;
import unnamed.BuyWithMebCoinDialogFooterBinding;
import unnamed.BuydialoglayoutBinding;
import unnamed.CampaignBinding;
import unnamed.CategoryDateFilterAdapterItemBinding;
import unnamed.CategoryListViewGroupBinding;
import unnamed.CommentAuthorBinding;
import unnamed.ContentNotFoundBinding;
import unnamed.DetailCoverSerieBinding;
import unnamed.DialogActionBinding;
import unnamed.DialogAddAndDeleteWishBinding;
import unnamed.DialogTransactionFailureBinding;
import unnamed.DialogAlertAdultBinding;
import unnamed.DialogArchiveActionBinding;
import unnamed.DialogBlockingViewBinding;
import unnamed.DialogButtonFollowBinding;
import unnamed.DialogBuyAllSeriesBinding;
import unnamed.DialogBuyAllSeriesItemBinding;
import unnamed.DialogBuyBuffetBinding;
import unnamed.DialogBuyOrRedeemTheOneBinding;
import unnamed.DialogConfirmBuyWithTheOneBinding;
import unnamed.DialogConfirmPasswordBinding;
import unnamed.DialogConsentAgreementListBinding;
import unnamed.DialogCreateCollectionBinding;
import unnamed.DialogEinkBaseRecyclerviewBinding;
import unnamed.DialogEnterGiftCodeBinding;
import unnamed.DialogFailLayoutBinding;
import unnamed.DialogFragmentPersonalizeBinding;
import unnamed.DialogFragmentWithTitleLayoutBinding;
import unnamed.WriteCommentDialogBinding;
import unnamed.DialogGetSampleBookBinding;
import unnamed.DialogInAppPendingBinding;
import unnamed.DialogLoadingBinding;
import unnamed.DialogManageBookBinding;
import unnamed.DialogManageBookItemActionBinding;
import unnamed.DialogManageBookItemBlankBinding;
import unnamed.DialogManageBookRecyclerviewItemCreateCollectionBinding;
import unnamed.ClickableTextItemBinding;
import unnamed.DialogManageMycloudBinding;
import unnamed.DialogManageMycloudDeleteAllFreeActionBinding;
import unnamed.DialogManageMycloudRestoreAllActionBinding;
import unnamed.DialogMebStampInfoBinding;
import unnamed.DialogMultiOptionMenuItemBinding;
import unnamed.DialogPayFlexiblePriceBinding;
import unnamed.DialogPickedCommentBinding;
import unnamed.DialogPopupInfoLayoutBinding;
import unnamed.DialogPreferredReadingFormatBinding;
import unnamed.DialogPrivilegeDetailBinding;
import unnamed.DialogPromotionSaleOutBinding;
import unnamed.DialogRedeemTheOnePointSuccessBinding;
import unnamed.DialogRequestPasswordBinding;
import unnamed.DialogRequestUsernameBinding;
import unnamed.DialogSelectBuyBookBinding;
import unnamed.DialogSelectColorBinding;
import unnamed.DialogSelectConflictsCollectionBinding;
import unnamed.ShareDialogBinding2;
import unnamed.DialogSimilarBookBinding;
import unnamed.DialogSimilarBookCellBinding;
import unnamed.DialogSimilarBookPageBinding;
import unnamed.DialogSimpleTextBinding;
import unnamed.DialogSubscribeBinding;
import unnamed.DialogSubscribeTheOneBinding;
import unnamed.DialogSuccessLayoutBinding;
import unnamed.DialogTapToRetryBinding;
import unnamed.DialogTocBinding;
import unnamed.DialogTocItemBinding;
import unnamed.DialogTransactionFailureBindingAlt;
import unnamed.DialogWarningDataUsageBinding;
import unnamed.DialogZoomBinding;
import unnamed.DiscountPriceLayoutBinding;
import unnamed.DottedLineViewBinding;
import unnamed.DownloadFileSnackbarBinding;
import unnamed.DownloadFileSnackbarTabletBinding;
import unnamed.EditMebStampDialogBinding;
import unnamed.EinkBaseRecyclerviewBinding;
import unnamed.EinkDialogLoadingBinding;
import unnamed.EinkDialogReaderViewZoomBinding;
import unnamed.EinkExpireDateBadgeLargeBinding;
import unnamed.EinkMyshelfBadgeLargeBinding;
import unnamed.EinkbuttonsBinding;
import unnamed.EmptyLayoutBinding;
import unnamed.CommentsDialogBinding;
import unnamed.EpubcontrollerlayoutBinding;
import unnamed.EpubcontrollerlayouttabletBinding;
import unnamed.ExpireDateBadgeBinding;
import unnamed.FloatingActionBarMyShelfBinding;
import unnamed.FloatingButtonDownloadBinding;
import unnamed.FlowLayoutAdapterItemBinding;
import unnamed.FragmentAdvanceSearchBinding;
import unnamed.FragmentAdvanceSearchCategoriesBinding;
import unnamed.FragmentAdvanceSearchCategoryGroupsBinding;
import unnamed.FragmentAdvanceSearchSelectContentTypeBinding;
import unnamed.FragmentArBinding;
import unnamed.FragmentAudioBookBinding;
import unnamed.FragmentAudioBookChapterListBinding;
import unnamed.FragmentBaseMyBookBinding;
import unnamed.FragmentBookDetailLoadMoreBinding;
import unnamed.FragmentBookDetailPagerBinding;
import unnamed.FragmentBookDetailRootLayoutBinding;
import unnamed.FragmentBookDetailTapToRetryBinding;
import unnamed.FragmentChangePasswordBinding;
import unnamed.FragmentCollapsingAppBarBinding;
import unnamed.FragmentContactRootBinding;
import unnamed.FragmentDetailSeriesBinding;
import unnamed.FragmentDownloadListBinding;
import unnamed.FragmentEditMylistBinding;
import unnamed.FragmentEditProfileBinding;
import unnamed.BillingListBinding;
import unnamed.FragmentMyCloudBinding;
import unnamed.FragmentMyCollectionBinding;
import unnamed.FragmentMyListMainBinding;
import unnamed.FragmentNewsfeedPopupViewPagerBinding;
import unnamed.FragmentNonSwipableViewPagerContentBinding;
import unnamed.FragmentNotificationListBinding;
import unnamed.FragmentNotificationSettingsBinding;
import unnamed.FragmentRecyclerViewBinding;
import unnamed.FragmentRecyclerViewCardBackgroundBinding;
import unnamed.FragmentRecyclerViewWithTitleBinding;
import unnamed.FragmentRegisterAccountBinding;
import unnamed.FragmentSeeAllShortcutBinding;
import unnamed.FragmentSettingBinding;
import unnamed.FragmentSettingShortcutBinding;
import unnamed.FragmentSimpleRecyclerViewBinding;
import unnamed.FragmentStoreSearchTagBinding;
import unnamed.FragmentStoreSingleSearchBinding;
import unnamed.FragmentTagBinding;
import unnamed.FragmentViewPagerContentBinding;
import unnamed.FragmentWebviewBinding;
import unnamed.FragmentWithViewPagerBinding;
import unnamed.ItemDividerBinding;
import unnamed.LayoutAssignTagItemBinding;
import unnamed.LayoutLoadmoreProgressBinding;
import unnamed.LayoutMyAssignedTagItemBinding;
import unnamed.LayoutMytagRecommendedTagItemBinding;
import unnamed.LayoutNotFoundContentCellBinding;
import unnamed.LayoutStoreSearchAssignTagItemBinding;
import unnamed.LayoutStoreTagItemBinding;
import unnamed.LayoutTopAssignedTagItemBinding;
import unnamed.LimitTimeBadgeBinding;
import unnamed.ListDialogRecyclerViewLayoutBinding;
import unnamed.ListPopupDialogViewBinding;
import unnamed.LoadingIndicatorBinding;
import unnamed.LoadingSpinnerBinding;
import unnamed.LoadingSpinnerWithBackgroundBinding;
import unnamed.LoginBindingImpl;
import unnamed.MainLoginBinding;
import unnamed.ManageStorageFileDialogLayoutBinding;
import unnamed.MebLoginPanelBinding;
import unnamed.MebfbreaderlayoutBinding;
import unnamed.MebfbreaderlayouttabletBinding;
import unnamed.MoveStorageFileDialogLayoutBinding;
import unnamed.MyAssignedTagSectionHeaderBinding;
import unnamed.MyCartTextInfoLayoutBinding;
import unnamed.MyCartTextWarningLayoutBinding;
import unnamed.MycartlayoutBinding;
import unnamed.MyshelfBadgeBinding;
import unnamed.NewStoreBannerAdapterItemBinding;
import unnamed.NewStoreBookCellAdapterItemBinding;
import unnamed.NewStoreGroupBookCellAdapterItemBinding;
import unnamed.NewStoreLoadingBookCellAdapterItemBinding;
import unnamed.NewStoreMenuHitAdapterItemBinding;
import unnamed.NewStoreMiniBannerAdapterItemBinding;
import unnamed.NewStorePromotionBookCellAdapterItemBinding;
import unnamed.NewStorePromotionCampaignCellAdapterItemBinding;
import unnamed.NewStorePromotionCampaignNotStartCellAdapterItemBinding;
import unnamed.NewmycartlayoutBinding;
import unnamed.NewmycartrowlayoutBinding;
import unnamed.NormalPriceLayoutBinding;
import unnamed.OnlineCartHintAdapterItemBinding;
import unnamed.OtherLoginBinding;
import unnamed.OtherLoginBindingImpl;
import unnamed.PayWithMebCoinDialogBinding;
import unnamed.PayWithTheOnePointBindingImpl;
import unnamed.PickedCommentBinding;
import unnamed.PickedCommentDetailBinding;
import unnamed.PickedCommentLoadingAdapterItemBinding;
import unnamed.PickedCommentTabletBinding;
import unnamed.PickedCommentTapToRetryAdapterItemBinding;
import unnamed.RatingOnlyRecyclerviewBinding;
import unnamed.ReaderBookmarkLayoutBinding;
import unnamed.ReaderBookmarkRecyclerItemLayoutBinding;
import unnamed.ReaderEndOfBookBackToShelfLayoutBinding;
import unnamed.ReaderEndOfBookFollowLayoutBinding;
import unnamed.ReaderEndOfBookGoToBookItemLayoutBinding;
import unnamed.ReaderEndOfBookGoToCoverLayoutBinding;
import unnamed.ReaderEndOfBookHorizontalListLayoutBinding;
import unnamed.ReaderEndOfBookItemLayoutBinding;
import unnamed.ReaderEndOfBookReviewLayoutBinding;
import unnamed.ReaderThemeSelectorViewBinding;
import unnamed.RecyclerItemCommentMenuBinding;
import unnamed.RecyclerItemDefaultListPopupLayoutBinding;
import unnamed.RecyclerItemPickedCommentCacheBinding;
import unnamed.RecyclerItemSeeAllPickedCommentBinding;
import unnamed.RecyclerItemSeeAllPickedCommentTabletBinding;
import unnamed.RecyclerItemSeeAllTapToRetryPickedCommentTabletBinding;
import unnamed.RecyclerItemTocBinding;
import unnamed.ThemedLinkBindingImpl;
import unnamed.RecyclerViewItemMyCloudBookListBinding;
import unnamed.RecyclerViewItemMyCloudBookPackListBinding;
import unnamed.RecyclerViewItemMyShelfBackGridBinding;
import unnamed.RecyclerViewItemMyShelfBackListBinding;
import unnamed.RecyclerViewItemMyShelfBookGridBinding;
import unnamed.RecyclerViewItemMyShelfBookLargeCoverBinding;
import unnamed.RecyclerViewItemMyShelfBookListBinding;
import unnamed.RecyclerViewItemMyShelfBookPackGridBinding;
import unnamed.RecyclerViewItemMyShelfBookPackLargeCoverBinding;
import unnamed.RecyclerViewItemMyShelfBookPackListBinding;
import unnamed.RecyclerViewItemMyShelfRowMarginGridBinding;
import unnamed.RecyclerViewItemMyShelfRowMarginListBinding;
import unnamed.RecyclerviewBuffetButtonWithTheOnePointBinding;
import unnamed.RecyclerviewEpubReaderviewBinding;
import unnamed.RecyclerviewItemAdvanceSearchSelectContentTypeBinding;
import unnamed.RecyclerviewItemCommentBinding;
import unnamed.RecyclerviewItemCommentHeaderBinding;
import unnamed.RecyclerviewItemCommentSystemMessageBinding;
import unnamed.RecyclerviewItemDeletedCommentBinding;
import unnamed.RecyclerviewItemDialogActionBinding;
import unnamed.RecyclerviewItemDownloadListBinding;
import unnamed.RecyclerviewItemGapViewBinding;
import unnamed.RecyclerviewItemInAppPurchaseBinding;
import unnamed.RecyclerviewItemLoadingBinding;
import unnamed.RecyclerviewItemLoadingNewBinding;
import unnamed.RecyclerviewItemMyCollectionBinding;
import unnamed.RecyclerviewItemNewsfeedBinding;
import unnamed.RecyclerviewItemNewsfeedPopupBinding;
import unnamed.RecyclerviewItemNotification2Binding;
import unnamed.RecyclerviewItemPersonalizeBinding;
import unnamed.RecyclerviewItemPromotionEndedBinding;
import unnamed.RecyclerviewItemRatingOnlyCommentBinding;
import unnamed.RecyclerviewItemReplyCommentBinding;
import unnamed.RecyclerviewItemReplyCommentDeletedBinding;
import unnamed.RecyclerviewItemSearchCategoryBinding;
import unnamed.RecyclerviewItemSearchCategoryGroupBinding;
import unnamed.RecyclerviewItemSearchHistoryHeaderBinding;
import unnamed.RecyclerviewItemSearchInputBinding;
import unnamed.RecyclerviewItemSearchInvalidLengthBinding;
import unnamed.RecyclerviewItemSearchNotFoundBinding;
import unnamed.RecyclerviewItemSearchResultHeaderBinding;
import unnamed.RecyclerviewItemSearchSuggestionBinding;
import unnamed.RecyclerviewItemSettingNotificationBinding;
import unnamed.RecyclerviewItemSubscribeTheOneBinding;
import unnamed.RecyclerviewItemTapToRetryBinding;
import unnamed.RecyclerviewMycartSeeAllButtonAdapteritemBinding;
import unnamed.RecycleviewBuffetButtonBinding;
import unnamed.RecycleviewSubscribeBinding;
import unnamed.ScannerlayoutBinding;
import unnamed.SearchShortCutAdapterItemBinding;
import unnamed.SerieManageWishAndShareItemBinding;
import unnamed.SettingEndAdapterItemBinding;
import unnamed.SettingHeaderAdapterItemBinding;
import unnamed.SettingOptionAdapterItemBinding;
import unnamed.SettingOptionTitleAdapterItemBinding;
import unnamed.SettingOptionWithIconAdapterIconBinding;
import unnamed.SettingOptionWithSwitchAdapterItemBinding;
import unnamed.SettingShortcutColorItemBinding;
import unnamed.SettingShortcutSelectCategoryAdapterItemBinding;
import unnamed.ShelfFilterDialogHeaderItemBinding;
import unnamed.ShelfFilterDialogItemBinding;
import unnamed.ShelfFilterDialogLayoutBinding;
import unnamed.ShortcutCategoryListViewAdapterItemBinding;
import unnamed.ShouldReviewCellBinding;
import unnamed.ShouldTagBookItemBinding;
import unnamed.ShouldTagBookLoadingItemBinding;
import unnamed.ShouldTagBookMainLayoutBinding;
import unnamed.ShouldTagBookTapToRetryItemBinding;
import unnamed.StoreBookComingSoonCellAdapterItemBinding;
import unnamed.StoreHorizontalRecyclerviewWithTitleBinding;
import unnamed.StoreMainCacheCategoryFragmentBinding;
import unnamed.StoreMainShortcutAdapterItemBinding;
import unnamed.StorePersonalizeMainItemBinding;
import unnamed.StorePromotionCampaignTimeCountAdapterItemBinding;
import unnamed.StoreSearchTagInputItemBinding;
import unnamed.StoreSettingAddShortcutAdapterItemBinding;
import unnamed.StoreSettingShortcutAdapterItemBinding;
import unnamed.StoreSettingShortcutSaveButtonAdapterItemBinding;
import unnamed.StoreTabRecommendCategoryAdapterItemBinding;
import unnamed.StoreTabSuggestCategoryGroupAdapterItemBinding;
import unnamed.StoreTabTitleAdapterItemBinding;
import unnamed.StoreTapToRetryBookAdapterItemBinding;
import unnamed.TagItemLayoutBinding;
import unnamed.TapSerieBinding;
import unnamed.TapToRetryBinding;
import unnamed.TapToRetryNoBackgroundBinding;
import unnamed.TheOnePinItemBinding;
import unnamed.TheOneVerifyWithPasswordBinding;
import unnamed.TheOneVerifyWithPinBinding;
import unnamed.ToolbarContactRootBinding;
import unnamed.ToolbarLargeTitleWithActionButtonBinding;
import unnamed.ToolbarMyListRootBinding;
import unnamed.ToolbarMyShelfRootBinding;
import unnamed.ToolbarStoreMainBinding;
import unnamed.ToolbarTabLayoutBinding;
import unnamed.ToolbarTitleWithActionButtonBinding;
import unnamed.TopCommentHeaderBinding;
import unnamed.UsePublisherStampAdapterItemBinding;
import unnamed.WebviewclientlayoutBinding;
import unnamed.ZbarscannerlayoutBinding;
import unnamed.ZbarScannerLayoutTabletBinding;

/**
 * Subclass of the androidx DataBinderMapper. The LAYOUT_ constants below are private local
 * numbers, not R.layout values. Their order decides which createBindingGroup method serves each
 * layout, so inserting a constant in the middle shifts every later layout across the 50-wide
 * blocks.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0. SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats any value at or below 0 as "not mapped here", so 0 must never name a real
   * layout.
   */
  private static final int LAYOUT_ACTIVITYAUDIOBOOK = 1;

  private static final int LAYOUT_ACTIVITYCONTACTUS = 2;

  private static final int LAYOUT_ACTIVITYCREATEUSER = 3;

  private static final int LAYOUT_ACTIVITYFULLREVIEW = 4;

  /**
   * Local 5 is activity_main. It is a different layout from the one named plain "main" (local
   * 222), and each builds a different binding class.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONSETTINGS = 6;

  private static final int LAYOUT_ACTIVITYSEEALLSHOULDREVIEW = 7;

  private static final int LAYOUT_ACTIVITYSEEALLSHOULDTAGBOOK = 8;

  private static final int LAYOUT_ACTIVITYSIMPLEFRAME = 9;

  private static final int LAYOUT_ACTIVITYSTORESEARCHMAINNEW = 10;

  private static final int LAYOUT_ADDCOMMENTBOX = 11;

  private static final int LAYOUT_ALLREVIEWNOTFOUND = 12;

  private static final int LAYOUT_AUDIOBOOKCHAPTERLISTITEM = 13;

  private static final int LAYOUT_AVAILABLESHORTCUT = 14;

  /**
   * Local 15 belongs to badge_download_list. Its case constructs ContentBinding, a class whose
   * name does not follow the layout name.
   */
  private static final int LAYOUT_BADGEDOWNLOADLIST = 15;

  private static final int LAYOUT_BADGENOTIFICATION = 16;

  private static final int LAYOUT_BANNERSLIDERVIEW = 17;

  private static final int LAYOUT_BINDABLEHORIZONTALRECYCLERVIEWLAYOUT = 18;

  private static final int LAYOUT_BINDABLERECYCLERVIEWLAYOUT = 19;

  private static final int LAYOUT_BOOKTHUMBNAILADAPTERITEM = 20;

  private static final int LAYOUT_BOOKDETAILADAPTERITEM = 21;

  private static final int LAYOUT_BOOKDETAILADDCOMMENTITEM = 22;

  private static final int LAYOUT_BOOKDETAILAUTHOR = 23;

  private static final int LAYOUT_BOOKDETAILAUTHORITEM = 24;

  private static final int LAYOUT_BOOKDETAILBUYANDSAMPLE = 25;

  /**
   * Local 26 covers two tag variants of bookdetail_category: the default folder and
   * layout-sw600dp. Both share this single number, and the tag alone picks the class.
   */
  private static final int LAYOUT_BOOKDETAILCATEGORY = 26;

  private static final int LAYOUT_BOOKDETAILCOMMAITEM = 27;

  private static final int LAYOUT_BOOKDETAILCOVER = 28;

  private static final int LAYOUT_BOOKDETAILCOVERITEMMOBILE = 29;

  /**
   * A tablet form that has its own layout file and its own local number (30), unlike the sw600dp
   * variants, which share a number with their phone form.
   */
  private static final int LAYOUT_BOOKDETAILCOVERITEMTABLET = 30;

  private static final int LAYOUT_BOOKDETAILDESCRIPTIONITEM = 31;

  private static final int LAYOUT_BOOKDETAILDETAIL = 32;

  private static final int LAYOUT_BOOKDETAILDETAILITEM = 33;

  private static final int LAYOUT_BOOKDETAILDIVIDER = 34;

  private static final int LAYOUT_BOOKDETAILHALLOFFAMEBADGE = 35;

  private static final int LAYOUT_BOOKDETAILHORIZONTALITEMS = 36;

  private static final int LAYOUT_BOOKDETAILHORIZONTALSPACE = 37;

  private static final int LAYOUT_BOOKDETAILLOADING = 38;

  private static final int LAYOUT_BOOKDETAILMENU = 39;

  private static final int LAYOUT_BOOKDETAILMENUITEM = 40;

  private static final int LAYOUT_BOOKDETAILNOTALLOWCOMMENTITEM = 41;

  private static final int LAYOUT_BOOKDETAILPICKEDCOMMENTITEM = 42;

  private static final int LAYOUT_BOOKDETAILPRIVILEGEBENEFITFROMPRIVILEGEHEADCONDITIONITEM = 43;

  private static final int LAYOUT_BOOKDETAILPRIVILEGEBENEFITFROMPRIVILEGEITEM = 44;

  private static final int LAYOUT_BOOKDETAILPRIVILEGEHORIZONTAL = 45;

  private static final int LAYOUT_BOOKDETAILPRIVILEGEITEMCARD = 46;

  private static final int LAYOUT_BOOKDETAILPRIVILEGEMOBILEITEMCARD = 47;

  private static final int LAYOUT_BOOKDETAILPROMOTIONDISCOUNTITEM = 48;

  private static final int LAYOUT_BOOKDETAILPROMOTIONDISCOUNTITEMCONTENTLEFT = 49;

  /**
   * Last number of the first block: (50 − 1) / 50 = 0, so createBindingGroup1 serves it.
   */
  private static final int LAYOUT_BOOKDETAILPROMOTIONDISCOUNTITEMCONTENTRIGHT = 50;

  /**
   * First number of the second block: (51 − 1) / 50 = 1, so createBindingGroup2 serves it. Numbers
   * 51 to 100 all go there.
   */
  private static final int LAYOUT_BOOKDETAILPROMOTIONFREEITEM = 51;

  private static final int LAYOUT_BOOKDETAILPROMOTIONFREEITEMCONTENTLEFT = 52;

  private static final int LAYOUT_BOOKDETAILPROMOTIONFREEITEMCONTENTRIGHT = 53;

  private static final int LAYOUT_BOOKDETAILPROMOTIONHEADER = 54;

  private static final int LAYOUT_BOOKDETAILPROMOTIONITEMITEM = 55;

  private static final int LAYOUT_BOOKDETAILPROMOTIONITEMITEMCONTENTLEFT = 56;

  private static final int LAYOUT_BOOKDETAILPROMOTIONITEMITEMCONTENTRIGHT = 57;

  private static final int LAYOUT_BOOKDETAILPROMOTIONLIMITEDITEM = 58;

  private static final int LAYOUT_BOOKDETAILPROMOTIONPUBLISHERSTAMPITEM = 59;

  private static final int LAYOUT_BOOKDETAILPROMOTIONPUBLISHERSTAMPITEMCONTENTLEFT = 60;

  private static final int LAYOUT_BOOKDETAILPROMOTIONPUBLISHERSTAMPITEMCONTENTRIGHT = 61;

  private static final int LAYOUT_BOOKDETAILPROMOTIONSHORIZONTAL = 62;

  /**
   * Local 63, bookdetail_publisher, is the second layout with a layout-sw600dp variant sharing one
   * number.
   */
  private static final int LAYOUT_BOOKDETAILPUBLISHER = 63;

  private static final int LAYOUT_BOOKDETAILRATING = 64;

  private static final int LAYOUT_BOOKDETAILTAGITEM = 65;

  private static final int LAYOUT_BOOKDETAILTAGSITEM = 66;

  private static final int LAYOUT_BOOKDETAILTAPTORETRY = 67;

  private static final int LAYOUT_BOOKDETAILTITLE = 68;

  private static final int LAYOUT_BOOKDETAILTITLEITEM = 69;

  private static final int LAYOUT_BOOKDETAILYOUTUBE = 70;

  private static final int LAYOUT_BOTTOMACTIONBARDOWNLOADLIST = 71;

  private static final int LAYOUT_BOTTOMACTIONBAREDITMYCOLLECTION = 72;

  private static final int LAYOUT_BOTTOMACTIONBARMYSHELF = 73;

  private static final int LAYOUT_BOTTOMMENUMYCART = 74;

  private static final int LAYOUT_BOTTOMMENUMYCARTSTAMPADAPTERITEM = 75;

  private static final int LAYOUT_BUFFETBANNERDETAILSUBSCRIBEADAPTERITEM = 76;

  private static final int LAYOUT_BUFFETBANNERDETAILUNSUBSCRIBEADAPTERITEM = 77;

  private static final int LAYOUT_BUTTONACCEPT = 78;

  private static final int LAYOUT_BUTTONS = 79;

  private static final int LAYOUT_BUYWITHMEBCOINDIALOGFOOTER = 80;

  private static final int LAYOUT_BUYDIALOGLAYOUT = 81;

  /**
   * Its case builds CampaignBinding; the class name is shorter than the layout name
   * campaign_header_adapter_item.
   */
  private static final int LAYOUT_CAMPAIGNHEADERADAPTERITEM = 82;

  private static final int LAYOUT_CATEGORYDATEFILTERADAPTERITEM = 83;

  private static final int LAYOUT_CATEGORYLISTVIEWGROUP = 84;

  private static final int LAYOUT_COMMENTAUTHOR = 85;

  private static final int LAYOUT_CONTENTNOTFOUND = 86;

  private static final int LAYOUT_DETAILCOVERSERIE = 87;

  private static final int LAYOUT_DIALOGACTION = 88;

  private static final int LAYOUT_DIALOGADDANDDELETEWISH = 89;

  /**
   * The case for dialog_add_to_cart constructs DialogTransactionFailureBinding. The
   * dialog_transaction_failure layout (local 145) uses DialogTransactionFailureBindingAlt instead,
   * so the two classes are not interchangeable.
   */
  private static final int LAYOUT_DIALOGADDTOCART = 90;

  private static final int LAYOUT_DIALOGALERTADULT = 91;

  private static final int LAYOUT_DIALOGARCHIVEACTION = 92;

  private static final int LAYOUT_DIALOGBLOCKINGVIEW = 93;

  private static final int LAYOUT_DIALOGBUTTONFOLLOW = 94;

  private static final int LAYOUT_DIALOGBUYALLSERIES = 95;

  private static final int LAYOUT_DIALOGBUYALLSERIESITEM = 96;

  private static final int LAYOUT_DIALOGBUYBUFFET = 97;

  private static final int LAYOUT_DIALOGBUYOREDEEMTHEONE = 98;

  private static final int LAYOUT_DIALOGCONFIRMBUYWITHTHEONE = 99;

  /**
   * Last number of the second block: (100 − 1) / 50 = 1.
   */
  private static final int LAYOUT_DIALOGCONFIRMPASSWORD = 100;

  /**
   * First number of the third block: (101 − 1) / 50 = 2, which routes to createBindingGroup3.
   */
  private static final int LAYOUT_DIALOGCONSENTAGREEMENTLIST = 101;

  private static final int LAYOUT_DIALOGCREATECOLLECTION = 102;

  private static final int LAYOUT_DIALOGEINKBASERECYCLERVIEW = 103;

  private static final int LAYOUT_DIALOGENTERGIFTCODE = 104;

  private static final int LAYOUT_DIALOGFAILLAYOUT = 105;

  private static final int LAYOUT_DIALOGFRAGMENTPERSONALIZE = 106;

  private static final int LAYOUT_DIALOGFRAGMENTWITHTITLELAYOUT = 107;

  /**
   * The only accepted tag for this layout has the layout-v11 folder prefix. Its case builds
   * WriteCommentDialogBinding.
   */
  private static final int LAYOUT_DIALOGFRAGMENTWRITECOMMENT = 108;

  private static final int LAYOUT_DIALOGGETSAMPLEBOOK = 109;

  private static final int LAYOUT_DIALOGINAPPPENDING = 110;

  private static final int LAYOUT_DIALOGLOADING = 111;

  private static final int LAYOUT_DIALOGMANAGEBOOK = 112;

  private static final int LAYOUT_DIALOGMANAGEBOOKITEMACTION = 113;

  private static final int LAYOUT_DIALOGMANAGEBOOKITEMBLANK = 114;

  private static final int LAYOUT_DIALOGMANAGEBOOKRECYCLERVIEWITEMCREATECOLLECTION = 115;

  /**
   * Its case builds ClickableTextItemBinding; the class name does not follow the layout name.
   */
  private static final int LAYOUT_DIALOGMANAGEBOOKRECYCLERVIEWITEMSELECTCOLLECTION = 116;

  private static final int LAYOUT_DIALOGMANAGEMYCLOUD = 117;

  private static final int LAYOUT_DIALOGMANAGEMYCLOUDDELETEALLFREEACTION = 118;

  private static final int LAYOUT_DIALOGMANAGEMYCLOUDRESTOREALLACTION = 119;

  private static final int LAYOUT_DIALOGMEBSTAMPINFO = 120;

  private static final int LAYOUT_DIALOGMULTIOPTIONMENUITEM = 121;

  private static final int LAYOUT_DIALOGPAYFLEXIBLEPRICE = 122;

  private static final int LAYOUT_DIALOGPICKEDCOMMENT = 123;

  private static final int LAYOUT_DIALOGPOPUPINFOLAYOUT = 124;

  private static final int LAYOUT_DIALOGPREFERREDREADINGFORMAT = 125;

  private static final int LAYOUT_DIALOGPRIVILEGEDETAIL = 126;

  private static final int LAYOUT_DIALOGPROMOTIONSALEOUT = 127;

  private static final int LAYOUT_DIALOGREDEEMTHEONEPOINTSUCCESS = 128;

  private static final int LAYOUT_DIALOGREQUESTPASSWORD = 129;

  private static final int LAYOUT_DIALOGREQUESTUSERNAME = 130;

  private static final int LAYOUT_DIALOGSELECTBUYBOOK = 131;

  private static final int LAYOUT_DIALOGSELECTCOLOR = 132;

  private static final int LAYOUT_DIALOGSELECTCONFLICTSCOLLECTION = 133;

  /**
   * Its case builds ShareDialogBinding2.
   */
  private static final int LAYOUT_DIALOGSHARE = 134;

  private static final int LAYOUT_DIALOGSIMILARBOOK = 135;

  private static final int LAYOUT_DIALOGSIMILARBOOKCELL = 136;

  private static final int LAYOUT_DIALOGSIMILARBOOKPAGE = 137;

  private static final int LAYOUT_DIALOGSIMPLETEXT = 138;

  private static final int LAYOUT_DIALOGSUBSCRIBE = 139;

  private static final int LAYOUT_DIALOGSUBSCRIBETHEONE = 140;

  /**
   * Like local 108, this layout is accepted only with a layout-v11 tag.
   */
  private static final int LAYOUT_DIALOGSUCCESSLAYOUT = 141;

  private static final int LAYOUT_DIALOGTAPTORETRY = 142;

  private static final int LAYOUT_DIALOGTOC = 143;

  private static final int LAYOUT_DIALOGTOCITEM = 144;

  /**
   * Paired with the note at local 90: this number builds DialogTransactionFailureBindingAlt.
   */
  private static final int LAYOUT_DIALOGTRANSACTIONFAILURE = 145;

  private static final int LAYOUT_DIALOGWARNINGDATAUSAGE = 146;

  private static final int LAYOUT_DIALOGZOOM = 147;

  private static final int LAYOUT_DISCOUNTPRICELAYOUT = 148;

  private static final int LAYOUT_DOTTEDLINEVIEW = 149;

  /**
   * Last number of the third block: (150 − 1) / 50 = 2. It is also the third layout with a sw600dp
   * variant.
   */
  private static final int LAYOUT_DOWNLOADFILESNACKBAR = 150;

  /**
   * First number of the fourth block: (151 − 1) / 50 = 3, which routes to createBindingGroup4.
   */
  private static final int LAYOUT_EDITMEBSTAMPDIALOG = 151;

  private static final int LAYOUT_EINKBASERECYCLERVIEW = 152;

  private static final int LAYOUT_EINKDIALOGLOADING = 153;

  private static final int LAYOUT_EINKDIALOGREADERVIEWZOOM = 154;

  private static final int LAYOUT_EINKEXPIREDATEBADGELARGE = 155;

  private static final int LAYOUT_EINKMYSHELFBADGELARGE = 156;

  private static final int LAYOUT_EINKBUTTONS = 157;

  private static final int LAYOUT_EMPTYLAYOUT = 158;

  /**
   * empty_view is distinct from empty_layout (local 158). Its case builds CommentsDialogBinding.
   */
  private static final int LAYOUT_EMPTYVIEW = 159;

  private static final int LAYOUT_EPUBCONTROLLERLAYOUT = 160;

  /**
   * The tablet form of epubcontrollerlayout is a separate layout with its own number, not a folder
   * variant.
   */
  private static final int LAYOUT_EPUBCONTROLLERLAYOUTTABLET = 161;

  private static final int LAYOUT_EXPIREDATEBADGE = 162;

  private static final int LAYOUT_FLOATINGACTIONBARMYSHELF = 163;

  private static final int LAYOUT_FLOATINGBUTTONDOWNLOAD = 164;

  private static final int LAYOUT_FLOWLAYOUTADAPTERITEM = 165;

  private static final int LAYOUT_FRAGMENTADVANCESEARCH = 166;

  private static final int LAYOUT_FRAGMENTADVANCESEARCHCATEGORIES = 167;

  private static final int LAYOUT_FRAGMENTADVANCESEARCHCATEGORYGROUPS = 168;

  private static final int LAYOUT_FRAGMENTADVANCESEARCHSELECTCONTENTTYPE = 169;

  private static final int LAYOUT_FRAGMENTAR = 170;

  private static final int LAYOUT_FRAGMENTAUDIOBOOK = 171;

  private static final int LAYOUT_FRAGMENTAUDIOBOOKCHAPTERLIST = 172;

  private static final int LAYOUT_FRAGMENTBASEMYBOOK = 173;

  private static final int LAYOUT_FRAGMENTBOOKDETAILLOADMORE = 174;

  private static final int LAYOUT_FRAGMENTBOOKDETAILPAGER = 175;

  private static final int LAYOUT_FRAGMENTBOOKDETAILROOTLAYOUT = 176;

  private static final int LAYOUT_FRAGMENTBOOKDETAILTAPTORETRY = 177;

  private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 178;

  private static final int LAYOUT_FRAGMENTCOLLAPSINGAPPBAR = 179;

  private static final int LAYOUT_FRAGMENTCONTACTROOT = 180;

  private static final int LAYOUT_FRAGMENTDETAILSERIES = 181;

  private static final int LAYOUT_FRAGMENTDOWNLOADLIST = 182;

  private static final int LAYOUT_FRAGMENTEDITMYLIST = 183;

  private static final int LAYOUT_FRAGMENTEDITPROFILE = 184;

  /**
   * Its case builds BillingListBinding.
   */
  private static final int LAYOUT_FRAGMENTINAPPPURCHASEITEMS = 185;

  private static final int LAYOUT_FRAGMENTMYCLOUD = 186;

  private static final int LAYOUT_FRAGMENTMYCOLLECTION = 187;

  private static final int LAYOUT_FRAGMENTMYLISTMAIN = 188;

  private static final int LAYOUT_FRAGMENTNEWSFEEDPOPUPVIEWPAGER = 189;

  private static final int LAYOUT_FRAGMENTNONSWIPABLEVIEWPAGERCONTENT = 190;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONLIST = 191;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONSETTINGS = 192;

  private static final int LAYOUT_FRAGMENTRECYCLERVIEW = 193;

  private static final int LAYOUT_FRAGMENTRECYCLERVIEWCARDBACKGROUND = 194;

  private static final int LAYOUT_FRAGMENTRECYCLERVIEWWITHTITLE = 195;

  private static final int LAYOUT_FRAGMENTREGISTERACCOUNT = 196;

  private static final int LAYOUT_FRAGMENTSEEALLSHORTCUT = 197;

  private static final int LAYOUT_FRAGMENTSETTING = 198;

  private static final int LAYOUT_FRAGMENTSETTINGSHORTCUT = 199;

  /**
   * Last number of the fourth block: (200 − 1) / 50 = 3.
   */
  private static final int LAYOUT_FRAGMENTSIMPLERECYCLERVIEW = 200;

  /**
   * First number of the fifth block: (201 − 1) / 50 = 4, which routes to createBindingGroup5.
   */
  private static final int LAYOUT_FRAGMENTSTORESEARCHTAG = 201;

  private static final int LAYOUT_FRAGMENTSTORESINGLESEARCH = 202;

  private static final int LAYOUT_FRAGMENTTAG = 203;

  private static final int LAYOUT_FRAGMENTVIEWPAGERCONTENT = 204;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 205;

  private static final int LAYOUT_FRAGMENTWITHVIEWPAGER = 206;

  private static final int LAYOUT_ITEMDIVIDER = 207;

  private static final int LAYOUT_LAYOUTASSIGNTAGITEM = 208;

  private static final int LAYOUT_LAYOUTLOADMOREPROGRESS = 209;

  private static final int LAYOUT_LAYOUTMYASSIGNEDTAGITEM = 210;

  private static final int LAYOUT_LAYOUTMYTAGRECOMMENDEDTAGITEM = 211;

  private static final int LAYOUT_LAYOUTNOTFOUNDCONTENTCELL = 212;

  private static final int LAYOUT_LAYOUTSTORESEARCHASSIGNTAGITEM = 213;

  private static final int LAYOUT_LAYOUTSTORETAGITEM = 214;

  private static final int LAYOUT_LAYOUTTOPASSIGNEDTAGITEM = 215;

  private static final int LAYOUT_LIMITTIMEBADGE = 216;

  private static final int LAYOUT_LISTDIALOGRECYCLERVIEWLAYOUT = 217;

  private static final int LAYOUT_LISTPOPUPDIALOGVIEW = 218;

  private static final int LAYOUT_LOADINGINDICATOR = 219;

  private static final int LAYOUT_LOADINGSPINNER = 220;

  private static final int LAYOUT_LOADINGSPINNERWITHBACKGROUND = 221;

  /**
   * The layout named "main" builds LoginBindingImpl; do not confuse it with activity_main at local
   * 5.
   */
  private static final int LAYOUT_MAIN = 222;

  private static final int LAYOUT_MAINLOGIN = 223;

  private static final int LAYOUT_MANAGESTORAGEFILEDIALOGLAYOUT = 224;

  private static final int LAYOUT_MEBLOGINPANEL = 225;

  private static final int LAYOUT_MEBFBREADERLAYOUT = 226;

  private static final int LAYOUT_MEBFBREADERLAYOUTTABLET = 227;

  private static final int LAYOUT_MOVESTORAGEFILEDIALOGLAYOUT = 228;

  private static final int LAYOUT_MYASSIGNEDTAGSECTIONHEADER = 229;

  private static final int LAYOUT_MYCARTTEXTINFOLAYOUT = 230;

  private static final int LAYOUT_MYCARTTEXTWARNINGLAYOUT = 231;

  /**
   * Accepted only with a layout-v11 tag.
   */
  private static final int LAYOUT_MYCARTLAYOUT = 232;

  private static final int LAYOUT_MYSHELFBADGE = 233;

  private static final int LAYOUT_NEWSTOREBANNERADAPTERITEM = 234;

  private static final int LAYOUT_NEWSTOREBOOKCELLADAPTERITEM = 235;

  private static final int LAYOUT_NEWSTOREGROUPBOOKCELLADAPTERITEM = 236;

  private static final int LAYOUT_NEWSTORELOADINGBOOKCELLADAPTERITEM = 237;

  private static final int LAYOUT_NEWSTOREMENUHITADAPTERITEM = 238;

  private static final int LAYOUT_NEWSTOREMINIBANNERADAPTERITEM = 239;

  private static final int LAYOUT_NEWSTOREPROMOTIONBOOKCELLADAPTERITEM = 240;

  private static final int LAYOUT_NEWSTOREPROMOTIONCAMPAIGNCELLADAPTERITEM = 241;

  private static final int LAYOUT_NEWSTOREPROMOTIONCAMPAIGNNOTSTARTCELLADAPTERITEM = 242;

  private static final int LAYOUT_NEWMYCARTLAYOUT = 243;

  private static final int LAYOUT_NEWMYCARTROWLAYOUT = 244;

  private static final int LAYOUT_NORMALPRICELAYOUT = 245;

  private static final int LAYOUT_ONLINECARTHINTADAPTERITEM = 246;

  /**
   * other_login builds OtherLoginBinding, while other_login_the_one (local 248) builds
   * OtherLoginBindingImpl. The two are separate layouts with separate numbers.
   */
  private static final int LAYOUT_OTHERLOGIN = 247;

  private static final int LAYOUT_OTHERLOGINTHEONE = 248;

  private static final int LAYOUT_PAYWITHMEBCOINDIALOG = 249;

  /**
   * Last number of the fifth block: (250 − 1) / 50 = 4. Its case builds
   * PayWithTheOnePointBindingImpl.
   */
  private static final int LAYOUT_PAYWITHT1CDIALOG = 250;

  /**
   * First number of the sixth block: (251 − 1) / 50 = 5, which routes to createBindingGroup6.
   */
  private static final int LAYOUT_PICKEDCOMMENT = 251;

  private static final int LAYOUT_PICKEDCOMMENTDETAIL = 252;

  private static final int LAYOUT_PICKEDCOMMENTLOADINGADAPTERITEM = 253;

  private static final int LAYOUT_PICKEDCOMMENTTABLET = 254;

  private static final int LAYOUT_PICKEDCOMMENTTAPTORETRYADAPTERITEM = 255;

  private static final int LAYOUT_RATINGONLYRECYCLERVIEW = 256;

  private static final int LAYOUT_READERBOOKMARKLAYOUT = 257;

  private static final int LAYOUT_READERBOOKMARKRECYCLERITEMLAYOUT = 258;

  private static final int LAYOUT_READERENDOFBOOKBACKTOSHELFLAYOUT = 259;

  private static final int LAYOUT_READERENDOFBOOKFOLLOWLAYOUT = 260;

  private static final int LAYOUT_READERENDOFBOOKGOTOBOOKITEMLAYOUT = 261;

  private static final int LAYOUT_READERENDOFBOOKGOTOCOVERLAYOUT = 262;

  private static final int LAYOUT_READERENDOFBOOKHORIZONTALLISTLAYOUT = 263;

  private static final int LAYOUT_READERENDOFBOOKITEMLAYOUT = 264;

  private static final int LAYOUT_READERENDOFBOOKREVIEWLAYOUT = 265;

  private static final int LAYOUT_READERTHEMESELECTORVIEW = 266;

  private static final int LAYOUT_RECYCLERITEMCOMMENTMENU = 267;

  private static final int LAYOUT_RECYCLERITEMDEFAULTLISTPOPUPLAYOUT = 268;

  private static final int LAYOUT_RECYCLERITEMPICKEDCOMMENTCACHE = 269;

  private static final int LAYOUT_RECYCLERITEMSEEALLPICKEDCOMMENT = 270;

  private static final int LAYOUT_RECYCLERITEMSEEALLPICKEDCOMMENTTABLET = 271;

  private static final int LAYOUT_RECYCLERITEMSEEALLTAPTORETRYPICKEDCOMMENTTABLET = 272;

  private static final int LAYOUT_RECYCLERITEMTOC = 273;

  /**
   * Its case builds ThemedLinkBindingImpl.
   */
  private static final int LAYOUT_RECYCLERVIEWITEMMYCLOUDBACKLIST = 274;

  private static final int LAYOUT_RECYCLERVIEWITEMMYCLOUDBOOKLIST = 275;

  private static final int LAYOUT_RECYCLERVIEWITEMMYCLOUDBOOKPACKLIST = 276;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFBACKGRID = 277;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFBACKLIST = 278;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKGRID = 279;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKLARGECOVER = 280;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKLIST = 281;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKPACKGRID = 282;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKPACKLARGECOVER = 283;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKPACKLIST = 284;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFROWMARGINGRID = 285;

  private static final int LAYOUT_RECYCLERVIEWITEMMYSHELFROWMARGINLIST = 286;

  private static final int LAYOUT_RECYCLERVIEWBUFFETBUTTONWITHTHEONEPOINT = 287;

  private static final int LAYOUT_RECYCLERVIEWEPUBREADERVIEW = 288;

  private static final int LAYOUT_RECYCLERVIEWITEMADVANCESEARCHSELECTCONTENTTYPE = 289;

  private static final int LAYOUT_RECYCLERVIEWITEMCOMMENT = 290;

  private static final int LAYOUT_RECYCLERVIEWITEMCOMMENTHEADER = 291;

  private static final int LAYOUT_RECYCLERVIEWITEMCOMMENTSYSTEMMESSAGE = 292;

  private static final int LAYOUT_RECYCLERVIEWITEMDELETEDCOMMENT = 293;

  private static final int LAYOUT_RECYCLERVIEWITEMDIALOGACTION = 294;

  private static final int LAYOUT_RECYCLERVIEWITEMDOWNLOADLIST = 295;

  private static final int LAYOUT_RECYCLERVIEWITEMGAPVIEW = 296;

  private static final int LAYOUT_RECYCLERVIEWITEMINAPPPURCHASE = 297;

  private static final int LAYOUT_RECYCLERVIEWITEMLOADING = 298;

  private static final int LAYOUT_RECYCLERVIEWITEMLOADINGNEW = 299;

  /**
   * Last number of the sixth block: (300 − 1) / 50 = 5.
   */
  private static final int LAYOUT_RECYCLERVIEWITEMMYCOLLECTION = 300;

  /**
   * First number of the seventh block: (301 − 1) / 50 = 6, which routes to createBindingGroup7.
   */
  private static final int LAYOUT_RECYCLERVIEWITEMNEWSFEED = 301;

  private static final int LAYOUT_RECYCLERVIEWITEMNEWSFEEDPOPUP = 302;

  private static final int LAYOUT_RECYCLERVIEWITEMNOTIFICATION2 = 303;

  private static final int LAYOUT_RECYCLERVIEWITEMPERSONALIZE = 304;

  private static final int LAYOUT_RECYCLERVIEWITEMPROMOTIONENDED = 305;

  private static final int LAYOUT_RECYCLERVIEWITEMRATINGONLYCOMMENT = 306;

  private static final int LAYOUT_RECYCLERVIEWITEMREPLYCOMMENT = 307;

  private static final int LAYOUT_RECYCLERVIEWITEMREPLYCOMMENTDELETED = 308;

  private static final int LAYOUT_RECYCLERVIEWITEMSEARCHCATEGORY = 309;

  private static final int LAYOUT_RECYCLERVIEWITEMSEARCHCATEGORYGROUP = 310;

  private static final int LAYOUT_RECYCLERVIEWITEMSEARCHHISTORYHEADER = 311;

  private static final int LAYOUT_RECYCLERVIEWITEMSEARCHINPUT = 312;

  private static final int LAYOUT_RECYCLERVIEWITEMSEARCHINVALIDLENGTH = 313;

  private static final int LAYOUT_RECYCLERVIEWITEMSEARCHNOTFOUND = 314;

  private static final int LAYOUT_RECYCLERVIEWITEMSEARCHRESULTHEADER = 315;

  private static final int LAYOUT_RECYCLERVIEWITEMSEARCHSUGGESTION = 316;

  private static final int LAYOUT_RECYCLERVIEWITEMSETTINGNOTIFICATION = 317;

  private static final int LAYOUT_RECYCLERVIEWITEMSUBSCRIBETHEONE = 318;

  private static final int LAYOUT_RECYCLERVIEWITEMTAPTORETRY = 319;

  private static final int LAYOUT_RECYCLERVIEWMYCARTSEEALLBUTTONADAPTERITEM = 320;

  private static final int LAYOUT_RECYCLEVIEWBUFFETBUTTON = 321;

  private static final int LAYOUT_RECYCLEVIEWSUBSCRIBE = 322;

  private static final int LAYOUT_SCANNERLAYOUT = 323;

  private static final int LAYOUT_SEARCHSHORTCUTADAPTERITEM = 324;

  private static final int LAYOUT_SERIEMANAGEWISHANDSHAREITEM = 325;

  private static final int LAYOUT_SETTINGENDADAPTERITEM = 326;

  private static final int LAYOUT_SETTINGHEADERADAPTERITEM = 327;

  private static final int LAYOUT_SETTINGOPTIONADAPTERITEM = 328;

  private static final int LAYOUT_SETTINGOPTIONTITLEADAPTERITEM = 329;

  private static final int LAYOUT_SETTINGOPTIONWITHICONADAPTERICON = 330;

  private static final int LAYOUT_SETTINGOPTIONWITHSWITCHADAPTERITEM = 331;

  private static final int LAYOUT_SETTINGSHORTCUTCOLORITEM = 332;

  private static final int LAYOUT_SETTINGSHORTCUTSELECTCATEGORYADAPTERITEM = 333;

  private static final int LAYOUT_SHELFFILTERDIALOGHEADERITEM = 334;

  private static final int LAYOUT_SHELFFILTERDIALOGITEM = 335;

  private static final int LAYOUT_SHELFFILTERDIALOGLAYOUT = 336;

  private static final int LAYOUT_SHORTCUTCATEGORYLISTVIEWADAPTERITEM = 337;

  private static final int LAYOUT_SHOULDREVIEWCELL = 338;

  private static final int LAYOUT_SHOULDTAGBOOKITEM = 339;

  private static final int LAYOUT_SHOULDTAGBOOKLOADINGITEM = 340;

  private static final int LAYOUT_SHOULDTAGBOOKMAINLAYOUT = 341;

  private static final int LAYOUT_SHOULDTAGBOOKTAPTORETRYITEM = 342;

  private static final int LAYOUT_STOREBOOKCOMINGSOONCELLADAPTERITEM = 343;

  private static final int LAYOUT_STOREHORIZONTALRECYCLERVIEWWITHTITLE = 344;

  private static final int LAYOUT_STOREMAINCACHECATEGORYFRAGMENT = 345;

  private static final int LAYOUT_STOREMAINSHORTCUTADAPTERITEM = 346;

  private static final int LAYOUT_STOREPERSONALIZEMAINITEM = 347;

  private static final int LAYOUT_STOREPROMOTIONCAMPAIGNTIMECOUNTADAPTERITEM = 348;

  private static final int LAYOUT_STORESEARCHTAGINPUTITEM = 349;

  /**
   * Last number of the seventh block: (350 − 1) / 50 = 6.
   */
  private static final int LAYOUT_STORESETTINGADDSHORTCUTADAPTERITEM = 350;

  /**
   * First number of the eighth and last block: (351 − 1) / 50 = 7. That block holds only 351 to
   * 375, so 25 cases.
   */
  private static final int LAYOUT_STORESETTINGSHORTCUTADAPTERITEM = 351;

  private static final int LAYOUT_STORESETTINGSHORTCUTSAVEBUTTONADAPTERITEM = 352;

  private static final int LAYOUT_STORETABRECOMMENDCATEGORYADAPTERITEM = 353;

  private static final int LAYOUT_STORETABSUGGESTCATEGORYGROUPADAPTERITEM = 354;

  private static final int LAYOUT_STORETABTITLEADAPTERITEM = 355;

  private static final int LAYOUT_STORETAPTORETRYBOOKADAPTERITEM = 356;

  private static final int LAYOUT_TAGITEMLAYOUT = 357;

  private static final int LAYOUT_TAPSERIE = 358;

  private static final int LAYOUT_TAPTORETRY = 359;

  private static final int LAYOUT_TAPTORETRYNOBACKGROUND = 360;

  private static final int LAYOUT_THEONEPINITEM = 361;

  private static final int LAYOUT_THEONEVERIFYWITHPASSWORD = 362;

  private static final int LAYOUT_THEONEVERIFYWITHPIN = 363;

  private static final int LAYOUT_TOOLBARCONTACTROOT = 364;

  private static final int LAYOUT_TOOLBARLARGETITLEWITHACTIONBUTTON = 365;

  private static final int LAYOUT_TOOLBARMYLISTROOT = 366;

  private static final int LAYOUT_TOOLBARMYSHELFROOT = 367;

  private static final int LAYOUT_TOOLBARSTOREMAIN = 368;

  private static final int LAYOUT_TOOLBARTABLAYOUT = 369;

  private static final int LAYOUT_TOOLBARTITLEWITHACTIONBUTTON = 370;

  private static final int LAYOUT_TOPCOMMENTHEADER = 371;

  private static final int LAYOUT_USEPUBLISHERSTAMPADAPTERITEM = 372;

  private static final int LAYOUT_WEBVIEWCLIENTLAYOUT = 373;

  private static final int LAYOUT_ZBARSCANNERLAYOUT = 374;

  /**
   * Highest local number and the count of layouts this mapper knows. (375 − 1) / 50 = 7 is the
   * largest group index getDataBinder can produce. A 376th layout would still compute 7, so it
   * would need a case added to createBindingGroup8.
   */
  private static final int LAYOUT_ZBARSCANNERLAYOUTTABLET = 375;

  /**
   * Maps each R.layout value to its local number. The initial capacity of 375 equals the number of
   * puts below, one per constant. Any id not put here yields 0 from get.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(375);

  static {
    // Keys are R.layout values, one per layout. Folder variants of one layout (the sw600dp and v11
    // tags) therefore share a single entry, and getDataBinder tells them apart later by the view
    // tag. If two puts used the same key, the later one would win silently.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio_book, LAYOUT_ACTIVITYAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_us, LAYOUT_ACTIVITYCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_user, LAYOUT_ACTIVITYCREATEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_full_review, LAYOUT_ACTIVITYFULLREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_settings, LAYOUT_ACTIVITYNOTIFICATIONSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_see_all_should_review, LAYOUT_ACTIVITYSEEALLSHOULDREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_see_all_should_tag_book, LAYOUT_ACTIVITYSEEALLSHOULDTAGBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simple_frame, LAYOUT_ACTIVITYSIMPLEFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_store_search_main_new, LAYOUT_ACTIVITYSTORESEARCHMAINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_comment_box, LAYOUT_ADDCOMMENTBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.all_review_not_found, LAYOUT_ALLREVIEWNOTFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_book_chapter_list_item, LAYOUT_AUDIOBOOKCHAPTERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.available_shortcut, LAYOUT_AVAILABLESHORTCUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.badge_download_list, LAYOUT_BADGEDOWNLOADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.badge_notification, LAYOUT_BADGENOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.banner_slider_view, LAYOUT_BANNERSLIDERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bindable_horizontal_recyclerview_layout, LAYOUT_BINDABLEHORIZONTALRECYCLERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bindable_recyclerview_layout, LAYOUT_BINDABLERECYCLERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_thumbnail_adapter_item, LAYOUT_BOOKTHUMBNAILADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_adapter_item, LAYOUT_BOOKDETAILADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_add_comment_item, LAYOUT_BOOKDETAILADDCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_author, LAYOUT_BOOKDETAILAUTHOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_author_item, LAYOUT_BOOKDETAILAUTHORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_buy_and_sample, LAYOUT_BOOKDETAILBUYANDSAMPLE);
    // One key serves both tag variants of bookdetail_category. The view tag chooses between
    // BookdetailCategoryBinding and BookdetailCategoryTabletBinding in createBindingGroup1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_category, LAYOUT_BOOKDETAILCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_comma_item, LAYOUT_BOOKDETAILCOMMAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_cover, LAYOUT_BOOKDETAILCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_cover_item_mobile, LAYOUT_BOOKDETAILCOVERITEMMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_cover_item_tablet, LAYOUT_BOOKDETAILCOVERITEMTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_description_item, LAYOUT_BOOKDETAILDESCRIPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_detail, LAYOUT_BOOKDETAILDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_detail_item, LAYOUT_BOOKDETAILDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_divider, LAYOUT_BOOKDETAILDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_hall_of_fame_badge, LAYOUT_BOOKDETAILHALLOFFAMEBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_horizontal_items, LAYOUT_BOOKDETAILHORIZONTALITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_horizontal_space, LAYOUT_BOOKDETAILHORIZONTALSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_loading, LAYOUT_BOOKDETAILLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_menu, LAYOUT_BOOKDETAILMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_menu_item, LAYOUT_BOOKDETAILMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_not_allow_comment_item, LAYOUT_BOOKDETAILNOTALLOWCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_picked_comment_item, LAYOUT_BOOKDETAILPICKEDCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_privilege_benefit_from_privilege_head_condition_item, LAYOUT_BOOKDETAILPRIVILEGEBENEFITFROMPRIVILEGEHEADCONDITIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_privilege_benefit_from_privilege_item, LAYOUT_BOOKDETAILPRIVILEGEBENEFITFROMPRIVILEGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_privilege_horizontal, LAYOUT_BOOKDETAILPRIVILEGEHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_privilege_item_card, LAYOUT_BOOKDETAILPRIVILEGEITEMCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_privilege_mobile_item_card, LAYOUT_BOOKDETAILPRIVILEGEMOBILEITEMCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_discount_item, LAYOUT_BOOKDETAILPROMOTIONDISCOUNTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_discount_item_content_left, LAYOUT_BOOKDETAILPROMOTIONDISCOUNTITEMCONTENTLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_discount_item_content_right, LAYOUT_BOOKDETAILPROMOTIONDISCOUNTITEMCONTENTRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_free_item, LAYOUT_BOOKDETAILPROMOTIONFREEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_free_item_content_left, LAYOUT_BOOKDETAILPROMOTIONFREEITEMCONTENTLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_free_item_content_right, LAYOUT_BOOKDETAILPROMOTIONFREEITEMCONTENTRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_header, LAYOUT_BOOKDETAILPROMOTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_item_item, LAYOUT_BOOKDETAILPROMOTIONITEMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_item_item_content_left, LAYOUT_BOOKDETAILPROMOTIONITEMITEMCONTENTLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_item_item_content_right, LAYOUT_BOOKDETAILPROMOTIONITEMITEMCONTENTRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_limited_item, LAYOUT_BOOKDETAILPROMOTIONLIMITEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_publisher_stamp_item, LAYOUT_BOOKDETAILPROMOTIONPUBLISHERSTAMPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_publisher_stamp_item_content_left, LAYOUT_BOOKDETAILPROMOTIONPUBLISHERSTAMPITEMCONTENTLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotion_publisher_stamp_item_content_right, LAYOUT_BOOKDETAILPROMOTIONPUBLISHERSTAMPITEMCONTENTRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_promotions_horizontal, LAYOUT_BOOKDETAILPROMOTIONSHORIZONTAL);
    // Shared by the default and sw600dp tags of bookdetail_publisher.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_publisher, LAYOUT_BOOKDETAILPUBLISHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_rating, LAYOUT_BOOKDETAILRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_tag_item, LAYOUT_BOOKDETAILTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_tags_item, LAYOUT_BOOKDETAILTAGSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_tap_to_retry, LAYOUT_BOOKDETAILTAPTORETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_title, LAYOUT_BOOKDETAILTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_title_item, LAYOUT_BOOKDETAILTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookdetail_youtube, LAYOUT_BOOKDETAILYOUTUBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_action_bar_download_list, LAYOUT_BOTTOMACTIONBARDOWNLOADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_action_bar_edit_my_collection, LAYOUT_BOTTOMACTIONBAREDITMYCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_action_bar_my_shelf, LAYOUT_BOTTOMACTIONBARMYSHELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_menu_my_cart, LAYOUT_BOTTOMMENUMYCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_menu_my_cart_stamp_adapter_item, LAYOUT_BOTTOMMENUMYCARTSTAMPADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buffet_banner_detail_subscribe_adapter_item, LAYOUT_BUFFETBANNERDETAILSUBSCRIBEADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buffet_banner_detail_unsubscribe_adapter_item, LAYOUT_BUFFETBANNERDETAILUNSUBSCRIBEADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_accept, LAYOUT_BUTTONACCEPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buttons, LAYOUT_BUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buy_with_meb_coin_dialog_footer, LAYOUT_BUYWITHMEBCOINDIALOGFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buydialoglayout, LAYOUT_BUYDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.campaign_header_adapter_item, LAYOUT_CAMPAIGNHEADERADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_date_filter_adapter_item, LAYOUT_CATEGORYDATEFILTERADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_list_view_group, LAYOUT_CATEGORYLISTVIEWGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_author, LAYOUT_COMMENTAUTHOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_not_found, LAYOUT_CONTENTNOTFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_cover_serie, LAYOUT_DETAILCOVERSERIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_action, LAYOUT_DIALOGACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_and_delete_wish, LAYOUT_DIALOGADDANDDELETEWISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_to_cart, LAYOUT_DIALOGADDTOCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_alert_adult, LAYOUT_DIALOGALERTADULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_archive_action, LAYOUT_DIALOGARCHIVEACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_blocking_view, LAYOUT_DIALOGBLOCKINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_button_follow, LAYOUT_DIALOGBUTTONFOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_buy_all_series, LAYOUT_DIALOGBUYALLSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_buy_all_series_item, LAYOUT_DIALOGBUYALLSERIESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_buy_buffet, LAYOUT_DIALOGBUYBUFFET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_buy_or_redeem_the_one, LAYOUT_DIALOGBUYOREDEEMTHEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_buy_with_the_one, LAYOUT_DIALOGCONFIRMBUYWITHTHEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_password, LAYOUT_DIALOGCONFIRMPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_consent_agreement_list, LAYOUT_DIALOGCONSENTAGREEMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_create_collection, LAYOUT_DIALOGCREATECOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_eink_base_recyclerview, LAYOUT_DIALOGEINKBASERECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_enter_gift_code, LAYOUT_DIALOGENTERGIFTCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fail_layout, LAYOUT_DIALOGFAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_personalize, LAYOUT_DIALOGFRAGMENTPERSONALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_with_title_layout, LAYOUT_DIALOGFRAGMENTWITHTITLELAYOUT);
    // Only a layout-v11 tag is accepted for this id when the binding is built.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_write_comment, LAYOUT_DIALOGFRAGMENTWRITECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_get_sample_book, LAYOUT_DIALOGGETSAMPLEBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_in_app_pending, LAYOUT_DIALOGINAPPPENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manage_book, LAYOUT_DIALOGMANAGEBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manage_book_item_action, LAYOUT_DIALOGMANAGEBOOKITEMACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manage_book_item_blank, LAYOUT_DIALOGMANAGEBOOKITEMBLANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manage_book_recyclerview_item_create_collection, LAYOUT_DIALOGMANAGEBOOKRECYCLERVIEWITEMCREATECOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manage_book_recyclerview_item_select_collection, LAYOUT_DIALOGMANAGEBOOKRECYCLERVIEWITEMSELECTCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manage_mycloud, LAYOUT_DIALOGMANAGEMYCLOUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manage_mycloud_delete_all_free_action, LAYOUT_DIALOGMANAGEMYCLOUDDELETEALLFREEACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manage_mycloud_restore_all_action, LAYOUT_DIALOGMANAGEMYCLOUDRESTOREALLACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_meb_stamp_info, LAYOUT_DIALOGMEBSTAMPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_multi_option_menu_item, LAYOUT_DIALOGMULTIOPTIONMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pay_flexible_price, LAYOUT_DIALOGPAYFLEXIBLEPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_picked_comment, LAYOUT_DIALOGPICKEDCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_popup_info_layout, LAYOUT_DIALOGPOPUPINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_preferred_reading_format, LAYOUT_DIALOGPREFERREDREADINGFORMAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privilege_detail, LAYOUT_DIALOGPRIVILEGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_promotion_sale_out, LAYOUT_DIALOGPROMOTIONSALEOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_redeem_the_one_point_success, LAYOUT_DIALOGREDEEMTHEONEPOINTSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_request_password, LAYOUT_DIALOGREQUESTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_request_username, LAYOUT_DIALOGREQUESTUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_buy_book, LAYOUT_DIALOGSELECTBUYBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_color, LAYOUT_DIALOGSELECTCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_conflicts_collection, LAYOUT_DIALOGSELECTCONFLICTSCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share, LAYOUT_DIALOGSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_similar_book, LAYOUT_DIALOGSIMILARBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_similar_book_cell, LAYOUT_DIALOGSIMILARBOOKCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_similar_book_page, LAYOUT_DIALOGSIMILARBOOKPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_simple_text, LAYOUT_DIALOGSIMPLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_subscribe, LAYOUT_DIALOGSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_subscribe_the_one, LAYOUT_DIALOGSUBSCRIBETHEONE);
    // Only a layout-v11 tag is accepted for this id when the binding is built.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_success_layout, LAYOUT_DIALOGSUCCESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tap_to_retry, LAYOUT_DIALOGTAPTORETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_toc, LAYOUT_DIALOGTOC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_toc_item, LAYOUT_DIALOGTOCITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_transaction_failure, LAYOUT_DIALOGTRANSACTIONFAILURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_warning_data_usage, LAYOUT_DIALOGWARNINGDATAUSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_zoom, LAYOUT_DIALOGZOOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discount_price_layout, LAYOUT_DISCOUNTPRICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dotted_line_view, LAYOUT_DOTTEDLINEVIEW);
    // Shared by the default and sw600dp tags of download_file_snackbar.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_file_snackbar, LAYOUT_DOWNLOADFILESNACKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_meb_stamp_dialog, LAYOUT_EDITMEBSTAMPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eink_base_recyclerview, LAYOUT_EINKBASERECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eink_dialog_loading, LAYOUT_EINKDIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eink_dialog_reader_view_zoom, LAYOUT_EINKDIALOGREADERVIEWZOOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eink_expire_date_badge_large, LAYOUT_EINKEXPIREDATEBADGELARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eink_myshelf_badge_large, LAYOUT_EINKMYSHELFBADGELARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.einkbuttons, LAYOUT_EINKBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_layout, LAYOUT_EMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_view, LAYOUT_EMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epubcontrollerlayout, LAYOUT_EPUBCONTROLLERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epubcontrollerlayouttablet, LAYOUT_EPUBCONTROLLERLAYOUTTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.expire_date_badge, LAYOUT_EXPIREDATEBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.floating_action_bar_my_shelf, LAYOUT_FLOATINGACTIONBARMYSHELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.floating_button_download, LAYOUT_FLOATINGBUTTONDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flow_layout_adapter_item, LAYOUT_FLOWLAYOUTADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advance_search, LAYOUT_FRAGMENTADVANCESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advance_search_categories, LAYOUT_FRAGMENTADVANCESEARCHCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advance_search_category_groups, LAYOUT_FRAGMENTADVANCESEARCHCATEGORYGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advance_search_select_content_type, LAYOUT_FRAGMENTADVANCESEARCHSELECTCONTENTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ar, LAYOUT_FRAGMENTAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_book, LAYOUT_FRAGMENTAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_book_chapter_list, LAYOUT_FRAGMENTAUDIOBOOKCHAPTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_my_book, LAYOUT_FRAGMENTBASEMYBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_book_detail_load_more, LAYOUT_FRAGMENTBOOKDETAILLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_book_detail_pager, LAYOUT_FRAGMENTBOOKDETAILPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_book_detail_root_layout, LAYOUT_FRAGMENTBOOKDETAILROOTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_book_detail_tap_to_retry, LAYOUT_FRAGMENTBOOKDETAILTAPTORETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_collapsing_app_bar, LAYOUT_FRAGMENTCOLLAPSINGAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_root, LAYOUT_FRAGMENTCONTACTROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail_series, LAYOUT_FRAGMENTDETAILSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download_list, LAYOUT_FRAGMENTDOWNLOADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_mylist, LAYOUT_FRAGMENTEDITMYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_profile, LAYOUT_FRAGMENTEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_app_purchase_items, LAYOUT_FRAGMENTINAPPPURCHASEITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_cloud, LAYOUT_FRAGMENTMYCLOUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_collection, LAYOUT_FRAGMENTMYCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_list_main, LAYOUT_FRAGMENTMYLISTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_newsfeed_popup_view_pager, LAYOUT_FRAGMENTNEWSFEEDPOPUPVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_non_swipable_view_pager_content, LAYOUT_FRAGMENTNONSWIPABLEVIEWPAGERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_list, LAYOUT_FRAGMENTNOTIFICATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_settings, LAYOUT_FRAGMENTNOTIFICATIONSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_view, LAYOUT_FRAGMENTRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_view_card_background, LAYOUT_FRAGMENTRECYCLERVIEWCARDBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_view_with_title, LAYOUT_FRAGMENTRECYCLERVIEWWITHTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register_account, LAYOUT_FRAGMENTREGISTERACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_see_all_shortcut, LAYOUT_FRAGMENTSEEALLSHORTCUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_shortcut, LAYOUT_FRAGMENTSETTINGSHORTCUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_simple_recycler_view, LAYOUT_FRAGMENTSIMPLERECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store_search_tag, LAYOUT_FRAGMENTSTORESEARCHTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store_single_search, LAYOUT_FRAGMENTSTORESINGLESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tag, LAYOUT_FRAGMENTTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_pager_content, LAYOUT_FRAGMENTVIEWPAGERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_with_view_pager, LAYOUT_FRAGMENTWITHVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_divider, LAYOUT_ITEMDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_assign_tag_item, LAYOUT_LAYOUTASSIGNTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loadmore_progress, LAYOUT_LAYOUTLOADMOREPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_my_assigned_tag_item, LAYOUT_LAYOUTMYASSIGNEDTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mytag_recommended_tag_item, LAYOUT_LAYOUTMYTAGRECOMMENDEDTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_not_found_content_cell, LAYOUT_LAYOUTNOTFOUNDCONTENTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_store_search_assign_tag_item, LAYOUT_LAYOUTSTORESEARCHASSIGNTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_store_tag_item, LAYOUT_LAYOUTSTORETAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_top_assigned_tag_item, LAYOUT_LAYOUTTOPASSIGNEDTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.limit_time_badge, LAYOUT_LIMITTIMEBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_dialog_recycler_view_layout, LAYOUT_LISTDIALOGRECYCLERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_popup_dialog_view, LAYOUT_LISTPOPUPDIALOGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_indicator, LAYOUT_LOADINGINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_spinner, LAYOUT_LOADINGSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_spinner_with_background, LAYOUT_LOADINGSPINNERWITHBACKGROUND);
    // A separate key from activity_main. A view inflated from either layout therefore reaches a
    // different case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main, LAYOUT_MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_login, LAYOUT_MAINLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manage_storage_file_dialog_layout, LAYOUT_MANAGESTORAGEFILEDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.meb_login_panel, LAYOUT_MEBLOGINPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mebfbreaderlayout, LAYOUT_MEBFBREADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mebfbreaderlayouttablet, LAYOUT_MEBFBREADERLAYOUTTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.move_storage_file_dialog_layout, LAYOUT_MOVESTORAGEFILEDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_assigned_tag_section_header, LAYOUT_MYASSIGNEDTAGSECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_cart_text_info_layout, LAYOUT_MYCARTTEXTINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_cart_text_warning_layout, LAYOUT_MYCARTTEXTWARNINGLAYOUT);
    // Only a layout-v11 tag is accepted for this id when the binding is built.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mycartlayout, LAYOUT_MYCARTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.myshelf_badge, LAYOUT_MYSHELFBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_store_banner_adapter_item, LAYOUT_NEWSTOREBANNERADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_store_book_cell_adapter_item, LAYOUT_NEWSTOREBOOKCELLADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_store_group_book_cell_adapter_item, LAYOUT_NEWSTOREGROUPBOOKCELLADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_store_loading_book_cell_adapter_item, LAYOUT_NEWSTORELOADINGBOOKCELLADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_store_menu_hit_adapter_item, LAYOUT_NEWSTOREMENUHITADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_store_mini_banner_adapter_item, LAYOUT_NEWSTOREMINIBANNERADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_store_promotion_book_cell_adapter_item, LAYOUT_NEWSTOREPROMOTIONBOOKCELLADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_store_promotion_campaign_cell_adapter_item, LAYOUT_NEWSTOREPROMOTIONCAMPAIGNCELLADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_store_promotion_campaign_not_start_cell_adapter_item, LAYOUT_NEWSTOREPROMOTIONCAMPAIGNNOTSTARTCELLADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.newmycartlayout, LAYOUT_NEWMYCARTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.newmycartrowlayout, LAYOUT_NEWMYCARTROWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.normal_price_layout, LAYOUT_NORMALPRICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.online_cart_hint_adapter_item, LAYOUT_ONLINECARTHINTADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_login, LAYOUT_OTHERLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_login_the_one, LAYOUT_OTHERLOGINTHEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_with_meb_coin_dialog, LAYOUT_PAYWITHMEBCOINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_with_t1c_dialog, LAYOUT_PAYWITHT1CDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picked_comment, LAYOUT_PICKEDCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picked_comment_detail, LAYOUT_PICKEDCOMMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picked_comment_loading_adapter_item, LAYOUT_PICKEDCOMMENTLOADINGADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picked_comment_tablet, LAYOUT_PICKEDCOMMENTTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picked_comment_tap_to_retry_adapter_item, LAYOUT_PICKEDCOMMENTTAPTORETRYADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rating_only_recyclerview, LAYOUT_RATINGONLYRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_bookmark_layout, LAYOUT_READERBOOKMARKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_bookmark_recycler_item_layout, LAYOUT_READERBOOKMARKRECYCLERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_end_of_book_back_to_shelf_layout, LAYOUT_READERENDOFBOOKBACKTOSHELFLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_end_of_book_follow_layout, LAYOUT_READERENDOFBOOKFOLLOWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_end_of_book_go_to_book_item_layout, LAYOUT_READERENDOFBOOKGOTOBOOKITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_end_of_book_go_to_cover_layout, LAYOUT_READERENDOFBOOKGOTOCOVERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_end_of_book_horizontal_list_layout, LAYOUT_READERENDOFBOOKHORIZONTALLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_end_of_book_item_layout, LAYOUT_READERENDOFBOOKITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_end_of_book_review_layout, LAYOUT_READERENDOFBOOKREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_theme_selector_view, LAYOUT_READERTHEMESELECTORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_comment_menu, LAYOUT_RECYCLERITEMCOMMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_default_list_popup_layout, LAYOUT_RECYCLERITEMDEFAULTLISTPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_picked_comment_cache, LAYOUT_RECYCLERITEMPICKEDCOMMENTCACHE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_see_all_picked_comment, LAYOUT_RECYCLERITEMSEEALLPICKEDCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_see_all_picked_comment_tablet, LAYOUT_RECYCLERITEMSEEALLPICKEDCOMMENTTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_see_all_tap_to_retry_picked_comment_tablet, LAYOUT_RECYCLERITEMSEEALLTAPTORETRYPICKEDCOMMENTTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_toc, LAYOUT_RECYCLERITEMTOC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_cloud_back_list, LAYOUT_RECYCLERVIEWITEMMYCLOUDBACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_cloud_book_list, LAYOUT_RECYCLERVIEWITEMMYCLOUDBOOKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_cloud_book_pack_list, LAYOUT_RECYCLERVIEWITEMMYCLOUDBOOKPACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_back_grid, LAYOUT_RECYCLERVIEWITEMMYSHELFBACKGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_back_list, LAYOUT_RECYCLERVIEWITEMMYSHELFBACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_book_grid, LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_book_large_cover, LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKLARGECOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_book_list, LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_book_pack_grid, LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKPACKGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_book_pack_large_cover, LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKPACKLARGECOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_book_pack_list, LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKPACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_row_margin_grid, LAYOUT_RECYCLERVIEWITEMMYSHELFROWMARGINGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_my_shelf_row_margin_list, LAYOUT_RECYCLERVIEWITEMMYSHELFROWMARGINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_buffet_button_with_the_one_point, LAYOUT_RECYCLERVIEWBUFFETBUTTONWITHTHEONEPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_epub_readerview, LAYOUT_RECYCLERVIEWEPUBREADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_advance_search_select_content_type, LAYOUT_RECYCLERVIEWITEMADVANCESEARCHSELECTCONTENTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_comment, LAYOUT_RECYCLERVIEWITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_comment_header, LAYOUT_RECYCLERVIEWITEMCOMMENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_comment_system_message, LAYOUT_RECYCLERVIEWITEMCOMMENTSYSTEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_deleted_comment, LAYOUT_RECYCLERVIEWITEMDELETEDCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_dialog_action, LAYOUT_RECYCLERVIEWITEMDIALOGACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_download_list, LAYOUT_RECYCLERVIEWITEMDOWNLOADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_gap_view, LAYOUT_RECYCLERVIEWITEMGAPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_in_app_purchase, LAYOUT_RECYCLERVIEWITEMINAPPPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_loading, LAYOUT_RECYCLERVIEWITEMLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_loading_new, LAYOUT_RECYCLERVIEWITEMLOADINGNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_my_collection, LAYOUT_RECYCLERVIEWITEMMYCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_newsfeed, LAYOUT_RECYCLERVIEWITEMNEWSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_newsfeed_popup, LAYOUT_RECYCLERVIEWITEMNEWSFEEDPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_notification2, LAYOUT_RECYCLERVIEWITEMNOTIFICATION2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_personalize, LAYOUT_RECYCLERVIEWITEMPERSONALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_promotion_ended, LAYOUT_RECYCLERVIEWITEMPROMOTIONENDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_rating_only_comment, LAYOUT_RECYCLERVIEWITEMRATINGONLYCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_reply_comment, LAYOUT_RECYCLERVIEWITEMREPLYCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_reply_comment_deleted, LAYOUT_RECYCLERVIEWITEMREPLYCOMMENTDELETED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_search_category, LAYOUT_RECYCLERVIEWITEMSEARCHCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_search_category_group, LAYOUT_RECYCLERVIEWITEMSEARCHCATEGORYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_search_history_header, LAYOUT_RECYCLERVIEWITEMSEARCHHISTORYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_search_input, LAYOUT_RECYCLERVIEWITEMSEARCHINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_search_invalid_length, LAYOUT_RECYCLERVIEWITEMSEARCHINVALIDLENGTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_search_not_found, LAYOUT_RECYCLERVIEWITEMSEARCHNOTFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_search_result_header, LAYOUT_RECYCLERVIEWITEMSEARCHRESULTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_search_suggestion, LAYOUT_RECYCLERVIEWITEMSEARCHSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_setting_notification, LAYOUT_RECYCLERVIEWITEMSETTINGNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_subscribe_the_one, LAYOUT_RECYCLERVIEWITEMSUBSCRIBETHEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_item_tap_to_retry, LAYOUT_RECYCLERVIEWITEMTAPTORETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_mycart_see_all_button_adapteritem, LAYOUT_RECYCLERVIEWMYCARTSEEALLBUTTONADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycleview_buffet_button, LAYOUT_RECYCLEVIEWBUFFETBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycleview_subscribe, LAYOUT_RECYCLEVIEWSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scannerlayout, LAYOUT_SCANNERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_short_cut_adapter_item, LAYOUT_SEARCHSHORTCUTADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serie_manage_wish_and_share_item, LAYOUT_SERIEMANAGEWISHANDSHAREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_end_adapter_item, LAYOUT_SETTINGENDADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_header_adapter_item, LAYOUT_SETTINGHEADERADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_option_adapter_item, LAYOUT_SETTINGOPTIONADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_option_title_adapter_item, LAYOUT_SETTINGOPTIONTITLEADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_option_with_icon_adapter_icon, LAYOUT_SETTINGOPTIONWITHICONADAPTERICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_option_with_switch_adapter_item, LAYOUT_SETTINGOPTIONWITHSWITCHADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_shortcut_color_item, LAYOUT_SETTINGSHORTCUTCOLORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_shortcut_select_category_adapter_item, LAYOUT_SETTINGSHORTCUTSELECTCATEGORYADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shelf_filter_dialog_header_item, LAYOUT_SHELFFILTERDIALOGHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shelf_filter_dialog_item, LAYOUT_SHELFFILTERDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shelf_filter_dialog_layout, LAYOUT_SHELFFILTERDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shortcut_category_list_view_adapter_item, LAYOUT_SHORTCUTCATEGORYLISTVIEWADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.should_review_cell, LAYOUT_SHOULDREVIEWCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.should_tag_book_item, LAYOUT_SHOULDTAGBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.should_tag_book_loading_item, LAYOUT_SHOULDTAGBOOKLOADINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.should_tag_book_main_layout, LAYOUT_SHOULDTAGBOOKMAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.should_tag_book_tap_to_retry_item, LAYOUT_SHOULDTAGBOOKTAPTORETRYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_book_coming_soon_cell_adapter_item, LAYOUT_STOREBOOKCOMINGSOONCELLADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_horizontal_recyclerview_with_title, LAYOUT_STOREHORIZONTALRECYCLERVIEWWITHTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_main_cache_category_fragment, LAYOUT_STOREMAINCACHECATEGORYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_main_shortcut_adapter_item, LAYOUT_STOREMAINSHORTCUTADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_personalize_main_item, LAYOUT_STOREPERSONALIZEMAINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_promotion_campaign_time_count_adapter_item, LAYOUT_STOREPROMOTIONCAMPAIGNTIMECOUNTADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_search_tag_input_item, LAYOUT_STORESEARCHTAGINPUTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_setting_add_shortcut_adapter_item, LAYOUT_STORESETTINGADDSHORTCUTADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_setting_shortcut_adapter_item, LAYOUT_STORESETTINGSHORTCUTADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_setting_shortcut_save_button_adapter_item, LAYOUT_STORESETTINGSHORTCUTSAVEBUTTONADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_tab_recommend_category_adapter_item, LAYOUT_STORETABRECOMMENDCATEGORYADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_tab_suggest_category_group_adapter_item, LAYOUT_STORETABSUGGESTCATEGORYGROUPADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_tab_title_adapter_item, LAYOUT_STORETABTITLEADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_tap_to_retry_book_adapter_item, LAYOUT_STORETAPTORETRYBOOKADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_item_layout, LAYOUT_TAGITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tap_serie, LAYOUT_TAPSERIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tap_to_retry, LAYOUT_TAPTORETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tap_to_retry_no_background, LAYOUT_TAPTORETRYNOBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.the_one_pin_item, LAYOUT_THEONEPINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.the_one_verify_with_password, LAYOUT_THEONEVERIFYWITHPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.the_one_verify_with_pin, LAYOUT_THEONEVERIFYWITHPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_contact_root, LAYOUT_TOOLBARCONTACTROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_large_title_with_action_button, LAYOUT_TOOLBARLARGETITLEWITHACTIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_my_list_root, LAYOUT_TOOLBARMYLISTROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_my_shelf_root, LAYOUT_TOOLBARMYSHELFROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_store_main, LAYOUT_TOOLBARSTOREMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_tab_layout, LAYOUT_TOOLBARTABLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_title_with_action_button, LAYOUT_TOOLBARTITLEWITHACTIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_comment_header, LAYOUT_TOPCOMMENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.use_publisher_stamp_adapter_item, LAYOUT_USEPUBLISHERSTAMPADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webviewclientlayout, LAYOUT_WEBVIEWCLIENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zbarscannerlayout, LAYOUT_ZBARSCANNERLAYOUT);
    // Final put, number 375. Adding a layout needs four coordinated changes: a constant, a put
    // here, a case in the right group method, and a tag key in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zbarscannerlayouttablet, LAYOUT_ZBARSCANNERLAYOUTTABLET);
  }

  /**
   * Returns a new one-element list holding the baseAdapters mapper from the androidx databinding
   * library. That mapper is then consulted alongside this one. The capacity of 1 matches the
   * single add, and each call builds a fresh list and mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root entry point. It returns null for ids this mapper does not know, throws for an
   * untagged view, and otherwise hands off to a group method chosen from the local number.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0 here. The whole branch is skipped and the method returns null,
    // meaning this mapper has no binding for that id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down, so the group method compares the same object this
      // null check saw.
      final Object tag = view.getTag();
      // Checked before dispatch. An untagged view therefore fails with this RuntimeException for
      // every mapped layout, not with the per-case IllegalArgumentException, and the group methods
      // can assume a non-null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each group method handles a block of 50 consecutive layout ids.
      switch((localizedLayoutId - 1) / 50) {
        // Worked routing: local 50 gives 49 / 50 = 0, which goes to group 1. Local 51 gives 50 /
        // 50 = 1, which goes to group 2. Local 375 gives 374 / 50 = 7, which goes to group 8.
        // Without the − 1, integer division would send 50 to group 2, where no case for it exists.
        case 0:
          return createBindingGroup1(component, view, localizedLayoutId, tag);
        // Local numbers 51 to 100, from LAYOUT_BOOKDETAILPROMOTIONFREEITEM to
        // LAYOUT_DIALOGCONFIRMPASSWORD.
        case 1:
          return createBindingGroup2(component, view, localizedLayoutId, tag);
        // Local numbers 101 to 150, from LAYOUT_DIALOGCONSENTAGREEMENTLIST to
        // LAYOUT_DOWNLOADFILESNACKBAR.
        case 2:
          return createBindingGroup3(component, view, localizedLayoutId, tag);
        // Local numbers 151 to 200, from LAYOUT_EDITMEBSTAMPDIALOG to
        // LAYOUT_FRAGMENTSIMPLERECYCLERVIEW.
        case 3:
          return createBindingGroup4(component, view, localizedLayoutId, tag);
        // Local numbers 201 to 250, from LAYOUT_FRAGMENTSTORESEARCHTAG to LAYOUT_PAYWITHT1CDIALOG.
        case 4:
          return createBindingGroup5(component, view, localizedLayoutId, tag);
        // Local numbers 251 to 300, from LAYOUT_PICKEDCOMMENT to
        // LAYOUT_RECYCLERVIEWITEMMYCOLLECTION.
        case 5:
          return createBindingGroup6(component, view, localizedLayoutId, tag);
        // Local numbers 301 to 350, from LAYOUT_RECYCLERVIEWITEMNEWSFEED to
        // LAYOUT_STORESETTINGADDSHORTCUTADAPTERITEM.
        case 6:
          return createBindingGroup7(component, view, localizedLayoutId, tag);
        // Local numbers 351 to 375, from LAYOUT_STORESETTINGSHORTCUTADAPTERITEM to
        // LAYOUT_ZBARSCANNERLAYOUTTABLET.
        case 7:
          return createBindingGroup8(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for unmapped ids. Mapped numbers run from 1 to 375, so the group index is always 0
    // to 7 and every mapped id returns or throws inside the switch.
    return null;
  }

  /**
   * Multi-root overload. It rejects empty input and untagged first views, and in no path does it
   * construct a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so no
    // ArrayIndexOutOfBoundsException occurs.
    if(views == null || views.length == 0) {
      return null;
    }
    // Ids outside this mapper's table return null before any tag is inspected. An untagged view
    // passed with a foreign id does not throw.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    // Only the first view's tag is checked. A null tag there throws the same RuntimeException as
    // the single-view overload, and the tags of later views are never read.
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // A mapped id with a tagged first view still returns null. This overload builds no binding
    // class for any layout here, so bindings come only from the single-view overload.
    return null;
  }

  /**
   * Builds bindings for local numbers 1 to 50. Each case compares the tag with one or two expected
   * strings and, on a match, constructs the listed class from the component and view. Any other
   * tag throws IllegalArgumentException naming the layout and the tag received. The method is
   * public, but getDataBinder only calls it for numbers in its own block.
   */
  public final ViewDataBinding createBindingGroup1(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // layoutId here is the local number, not an R.layout value. Passing a raw R.layout value would
    // match no case and fall through to return null.
    switch(layoutId) {
      case  LAYOUT_ACTIVITYAUDIOBOOK: {
        // The tag is the layout folder, then the file name, then the _0 suffix. equals is called
        // on the literal, so a tag that is not a String just fails to match and leads to the throw
        // below rather than a ClassCastException.
        if ("layout/activity_audio_book_0".equals(tag)) {
          return new ActivityAudioBookBinding(component, view);
        }
        // The message is built by string concatenation, which calls the tag's toString(), so the
        // error shows what the view actually carried. A tag from a different layout, or from an
        // unlisted folder variant, ends here.
        throw new IllegalArgumentException("The tag for activity_audio_book is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONTACTUS: {
        if ("layout/activity_contact_us_0".equals(tag)) {
          return new ActivityContactUsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATEUSER: {
        if ("layout/activity_create_user_0".equals(tag)) {
          return new ActivityCreateUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFULLREVIEW: {
        if ("layout/activity_full_review_0".equals(tag)) {
          return new ActivityFullReviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_full_review is invalid. Received: " + tag);
      }
      // activity_main builds HomeActivityBinding. Find a layout's binding through these cases, not
      // by guessing from the layout name.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new HomeActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTIFICATIONSETTINGS: {
        if ("layout/activity_notification_settings_0".equals(tag)) {
          return new ActivityNotificationSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEEALLSHOULDREVIEW: {
        if ("layout/activity_see_all_should_review_0".equals(tag)) {
          return new ActivitySeeAllShouldReviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_see_all_should_review is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEEALLSHOULDTAGBOOK: {
        if ("layout/activity_see_all_should_tag_book_0".equals(tag)) {
          return new ActivitySeeAllShouldTagBookBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_see_all_should_tag_book is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSIMPLEFRAME: {
        if ("layout/activity_simple_frame_0".equals(tag)) {
          return new ActivitySimpleFrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_simple_frame is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTORESEARCHMAINNEW: {
        if ("layout/activity_store_search_main_new_0".equals(tag)) {
          return new ActivityStoreSearchMainNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_store_search_main_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDCOMMENTBOX: {
        if ("layout/add_comment_box_0".equals(tag)) {
          return new AddCommentBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for add_comment_box is invalid. Received: " + tag);
      }
      case  LAYOUT_ALLREVIEWNOTFOUND: {
        if ("layout/all_review_not_found_0".equals(tag)) {
          return new AllReviewNotFoundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for all_review_not_found is invalid. Received: " + tag);
      }
      case  LAYOUT_AUDIOBOOKCHAPTERLISTITEM: {
        if ("layout/audio_book_chapter_list_item_0".equals(tag)) {
          return new AudioBookChapterListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for audio_book_chapter_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_AVAILABLESHORTCUT: {
        if ("layout/available_shortcut_0".equals(tag)) {
          return new AvailableShortcutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for available_shortcut is invalid. Received: " + tag);
      }
      // badge_download_list builds ContentBinding.
      case  LAYOUT_BADGEDOWNLOADLIST: {
        if ("layout/badge_download_list_0".equals(tag)) {
          return new ContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for badge_download_list is invalid. Received: " + tag);
      }
      case  LAYOUT_BADGENOTIFICATION: {
        if ("layout/badge_notification_0".equals(tag)) {
          return new BadgeNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for badge_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_BANNERSLIDERVIEW: {
        if ("layout/banner_slider_view_0".equals(tag)) {
          return new BannerSliderViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for banner_slider_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BINDABLEHORIZONTALRECYCLERVIEWLAYOUT: {
        if ("layout/bindable_horizontal_recyclerview_layout_0".equals(tag)) {
          return new BindableHorizontalRecyclerviewLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bindable_horizontal_recyclerview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BINDABLERECYCLERVIEWLAYOUT: {
        if ("layout/bindable_recyclerview_layout_0".equals(tag)) {
          return new BindableRecyclerviewLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bindable_recyclerview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKTHUMBNAILADAPTERITEM: {
        if ("layout/book_thumbnail_adapter_item_0".equals(tag)) {
          return new BookThumbnailAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for book_thumbnail_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILADAPTERITEM: {
        if ("layout/bookdetail_adapter_item_0".equals(tag)) {
          return new BookdetailAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILADDCOMMENTITEM: {
        if ("layout/bookdetail_add_comment_item_0".equals(tag)) {
          return new BookdetailAddCommentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_add_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILAUTHOR: {
        if ("layout/bookdetail_author_0".equals(tag)) {
          return new BookdetailAuthorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_author is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILAUTHORITEM: {
        if ("layout/bookdetail_author_item_0".equals(tag)) {
          return new BookdetailAuthorItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_author_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILBUYANDSAMPLE: {
        if ("layout/bookdetail_buy_and_sample_0".equals(tag)) {
          return new BookdetailBuyAndSampleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_buy_and_sample is invalid. Received: " + tag);
      }
      // Two tag variants share this number. The default layout folder gives
      // BookdetailCategoryBinding and layout-sw600dp gives BookdetailCategoryTabletBinding. The
      // checks are independent string matches, so their order does not change the result, and a
      // tag from any other folder throws.
      case  LAYOUT_BOOKDETAILCATEGORY: {
        if ("layout/bookdetail_category_0".equals(tag)) {
          return new BookdetailCategoryBinding(component, view);
        }
        // Second variant. Both this tag and the default one map back to the same R.layout value in
        // InnerLayoutIdLookup, so getLayoutId cannot tell them apart; only this comparison can.
        if ("layout-sw600dp/bookdetail_category_0".equals(tag)) {
          return new BookdetailCategoryTabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_category is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILCOMMAITEM: {
        if ("layout/bookdetail_comma_item_0".equals(tag)) {
          return new BookdetailCommaItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_comma_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILCOVER: {
        if ("layout/bookdetail_cover_0".equals(tag)) {
          return new BookdetailCoverBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILCOVERITEMMOBILE: {
        if ("layout/bookdetail_cover_item_mobile_0".equals(tag)) {
          return new BookdetailCoverItemMobileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_cover_item_mobile is invalid. Received: " + tag);
      }
      // A plain layout/ tag, unlike the sw600dp variants: this tablet cover item is a separate
      // layout with its own number, 30.
      case  LAYOUT_BOOKDETAILCOVERITEMTABLET: {
        if ("layout/bookdetail_cover_item_tablet_0".equals(tag)) {
          return new BookdetailCoverItemTabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_cover_item_tablet is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILDESCRIPTIONITEM: {
        if ("layout/bookdetail_description_item_0".equals(tag)) {
          return new BookdetailDescriptionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_description_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILDETAIL: {
        if ("layout/bookdetail_detail_0".equals(tag)) {
          return new BookdetailDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILDETAILITEM: {
        if ("layout/bookdetail_detail_item_0".equals(tag)) {
          return new BookdetailDetailItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_detail_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILDIVIDER: {
        if ("layout/bookdetail_divider_0".equals(tag)) {
          return new BookdetailDividerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_divider is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILHALLOFFAMEBADGE: {
        if ("layout/bookdetail_hall_of_fame_badge_0".equals(tag)) {
          return new BookdetailHallOfFameBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_hall_of_fame_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILHORIZONTALITEMS: {
        if ("layout/bookdetail_horizontal_items_0".equals(tag)) {
          return new BookdetailHorizontalItemsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_horizontal_items is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILHORIZONTALSPACE: {
        if ("layout/bookdetail_horizontal_space_0".equals(tag)) {
          return new BookdetailHorizontalSpaceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_horizontal_space is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILLOADING: {
        if ("layout/bookdetail_loading_0".equals(tag)) {
          return new BookdetailLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILMENU: {
        if ("layout/bookdetail_menu_0".equals(tag)) {
          return new BookdetailMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILMENUITEM: {
        if ("layout/bookdetail_menu_item_0".equals(tag)) {
          return new BookdetailMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_menu_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILNOTALLOWCOMMENTITEM: {
        if ("layout/bookdetail_not_allow_comment_item_0".equals(tag)) {
          return new BookdetailNotAllowCommentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_not_allow_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPICKEDCOMMENTITEM: {
        if ("layout/bookdetail_picked_comment_item_0".equals(tag)) {
          return new BookdetailPickedCommentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_picked_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPRIVILEGEBENEFITFROMPRIVILEGEHEADCONDITIONITEM: {
        if ("layout/bookdetail_privilege_benefit_from_privilege_head_condition_item_0".equals(tag)) {
          return new BookdetailPrivilegeBenefitFromPrivilegeHeadConditionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_privilege_benefit_from_privilege_head_condition_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPRIVILEGEBENEFITFROMPRIVILEGEITEM: {
        if ("layout/bookdetail_privilege_benefit_from_privilege_item_0".equals(tag)) {
          return new BookdetailPrivilegeBenefitFromPrivilegeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_privilege_benefit_from_privilege_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPRIVILEGEHORIZONTAL: {
        if ("layout/bookdetail_privilege_horizontal_0".equals(tag)) {
          return new BookdetailPrivilegeHorizontalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_privilege_horizontal is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPRIVILEGEITEMCARD: {
        if ("layout/bookdetail_privilege_item_card_0".equals(tag)) {
          return new BookdetailPrivilegeItemCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_privilege_item_card is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPRIVILEGEMOBILEITEMCARD: {
        if ("layout/bookdetail_privilege_mobile_item_card_0".equals(tag)) {
          return new BookdetailPrivilegeMobileItemCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_privilege_mobile_item_card is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONDISCOUNTITEM: {
        if ("layout/bookdetail_promotion_discount_item_0".equals(tag)) {
          return new BookdetailPromotionDiscountItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_discount_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONDISCOUNTITEMCONTENTLEFT: {
        if ("layout/bookdetail_promotion_discount_item_content_left_0".equals(tag)) {
          return new BookdetailPromotionDiscountItemContentLeftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_discount_item_content_left is invalid. Received: " + tag);
      }
      // Local 50, the last case in this block. The next number, 51, is served by
      // createBindingGroup2.
      case  LAYOUT_BOOKDETAILPROMOTIONDISCOUNTITEMCONTENTRIGHT: {
        if ("layout/bookdetail_promotion_discount_item_content_right_0".equals(tag)) {
          return new BookdetailPromotionDiscountItemContentRightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_discount_item_content_right is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId is outside 1 to 50, which getDataBinder never sends here. Direct
    // callers passing another number get null instead of an exception.
    return null;
  }

  /**
   * Builds bindings for local numbers 51 to 100, with the same tag-match-or-throw rule as
   * createBindingGroup1.
   */
  public final ViewDataBinding createBindingGroup2(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    switch(layoutId) {
      // Local 51, first case of this block: (51 − 1) / 50 = 1.
      case  LAYOUT_BOOKDETAILPROMOTIONFREEITEM: {
        if ("layout/bookdetail_promotion_free_item_0".equals(tag)) {
          return new BookdetailPromotionFreeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_free_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONFREEITEMCONTENTLEFT: {
        if ("layout/bookdetail_promotion_free_item_content_left_0".equals(tag)) {
          return new BookdetailPromotionFreeItemContentLeftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_free_item_content_left is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONFREEITEMCONTENTRIGHT: {
        if ("layout/bookdetail_promotion_free_item_content_right_0".equals(tag)) {
          return new BookdetailPromotionFreeItemContentRightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_free_item_content_right is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONHEADER: {
        if ("layout/bookdetail_promotion_header_0".equals(tag)) {
          return new BookdetailPromotionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_header is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONITEMITEM: {
        if ("layout/bookdetail_promotion_item_item_0".equals(tag)) {
          return new BookdetailPromotionItemItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_item_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONITEMITEMCONTENTLEFT: {
        if ("layout/bookdetail_promotion_item_item_content_left_0".equals(tag)) {
          return new BookdetailPromotionItemItemContentLeftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_item_item_content_left is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONITEMITEMCONTENTRIGHT: {
        if ("layout/bookdetail_promotion_item_item_content_right_0".equals(tag)) {
          return new BookdetailPromotionItemItemContentRightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_item_item_content_right is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONLIMITEDITEM: {
        if ("layout/bookdetail_promotion_limited_item_0".equals(tag)) {
          return new BookdetailPromotionLimitedItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_limited_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONPUBLISHERSTAMPITEM: {
        if ("layout/bookdetail_promotion_publisher_stamp_item_0".equals(tag)) {
          return new BookdetailPromotionPublisherStampItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_publisher_stamp_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONPUBLISHERSTAMPITEMCONTENTLEFT: {
        if ("layout/bookdetail_promotion_publisher_stamp_item_content_left_0".equals(tag)) {
          return new BookdetailPromotionPublisherStampItemContentLeftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_publisher_stamp_item_content_left is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONPUBLISHERSTAMPITEMCONTENTRIGHT: {
        if ("layout/bookdetail_promotion_publisher_stamp_item_content_right_0".equals(tag)) {
          return new BookdetailPromotionPublisherStampItemContentRightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotion_publisher_stamp_item_content_right is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILPROMOTIONSHORIZONTAL: {
        if ("layout/bookdetail_promotions_horizontal_0".equals(tag)) {
          return new BookdetailPromotionsHorizontalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_promotions_horizontal is invalid. Received: " + tag);
      }
      // Second layout with a sw600dp variant. The default tag gives BookdetailPublisherBinding and
      // the layout-sw600dp tag gives BookdetailPublisherTabletBinding.
      case  LAYOUT_BOOKDETAILPUBLISHER: {
        if ("layout/bookdetail_publisher_0".equals(tag)) {
          return new BookdetailPublisherBinding(component, view);
        }
        // Both tags are keys for the same R.layout value in InnerLayoutIdLookup.
        if ("layout-sw600dp/bookdetail_publisher_0".equals(tag)) {
          return new BookdetailPublisherTabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_publisher is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILRATING: {
        if ("layout/bookdetail_rating_0".equals(tag)) {
          return new BookdetailRatingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_rating is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILTAGITEM: {
        if ("layout/bookdetail_tag_item_0".equals(tag)) {
          return new BookdetailTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILTAGSITEM: {
        if ("layout/bookdetail_tags_item_0".equals(tag)) {
          return new BookdetailTagsItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_tags_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILTAPTORETRY: {
        if ("layout/bookdetail_tap_to_retry_0".equals(tag)) {
          return new BookdetailTapToRetryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_tap_to_retry is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILTITLE: {
        if ("layout/bookdetail_title_0".equals(tag)) {
          return new BookdetailTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_title is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILTITLEITEM: {
        if ("layout/bookdetail_title_item_0".equals(tag)) {
          return new BookdetailTitleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKDETAILYOUTUBE: {
        if ("layout/bookdetail_youtube_0".equals(tag)) {
          return new BookdetailYoutubeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bookdetail_youtube is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMACTIONBARDOWNLOADLIST: {
        if ("layout/bottom_action_bar_download_list_0".equals(tag)) {
          return new BottomActionBarDownloadListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_action_bar_download_list is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMACTIONBAREDITMYCOLLECTION: {
        if ("layout/bottom_action_bar_edit_my_collection_0".equals(tag)) {
          return new BottomActionBarEditMyCollectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_action_bar_edit_my_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMACTIONBARMYSHELF: {
        if ("layout/bottom_action_bar_my_shelf_0".equals(tag)) {
          return new BottomActionBarMyShelfBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_action_bar_my_shelf is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMMENUMYCART: {
        if ("layout/bottom_menu_my_cart_0".equals(tag)) {
          return new BottomMenuMyCartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_menu_my_cart is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMMENUMYCARTSTAMPADAPTERITEM: {
        if ("layout/bottom_menu_my_cart_stamp_adapter_item_0".equals(tag)) {
          return new BottomMenuMyCartStampAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_menu_my_cart_stamp_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BUFFETBANNERDETAILSUBSCRIBEADAPTERITEM: {
        if ("layout/buffet_banner_detail_subscribe_adapter_item_0".equals(tag)) {
          return new BuffetBannerDetailSubscribeAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for buffet_banner_detail_subscribe_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BUFFETBANNERDETAILUNSUBSCRIBEADAPTERITEM: {
        if ("layout/buffet_banner_detail_unsubscribe_adapter_item_0".equals(tag)) {
          return new BuffetBannerDetailUnsubscribeAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for buffet_banner_detail_unsubscribe_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BUTTONACCEPT: {
        if ("layout/button_accept_0".equals(tag)) {
          return new ButtonAcceptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for button_accept is invalid. Received: " + tag);
      }
      case  LAYOUT_BUTTONS: {
        if ("layout/buttons_0".equals(tag)) {
          return new ButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for buttons is invalid. Received: " + tag);
      }
      case  LAYOUT_BUYWITHMEBCOINDIALOGFOOTER: {
        if ("layout/buy_with_meb_coin_dialog_footer_0".equals(tag)) {
          return new BuyWithMebCoinDialogFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for buy_with_meb_coin_dialog_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_BUYDIALOGLAYOUT: {
        if ("layout/buydialoglayout_0".equals(tag)) {
          return new BuydialoglayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for buydialoglayout is invalid. Received: " + tag);
      }
      // The campaign_header_adapter_item layout builds CampaignBinding.
      case  LAYOUT_CAMPAIGNHEADERADAPTERITEM: {
        if ("layout/campaign_header_adapter_item_0".equals(tag)) {
          return new CampaignBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for campaign_header_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CATEGORYDATEFILTERADAPTERITEM: {
        if ("layout/category_date_filter_adapter_item_0".equals(tag)) {
          return new CategoryDateFilterAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for category_date_filter_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CATEGORYLISTVIEWGROUP: {
        if ("layout/category_list_view_group_0".equals(tag)) {
          return new CategoryListViewGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for category_list_view_group is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMENTAUTHOR: {
        if ("layout/comment_author_0".equals(tag)) {
          return new CommentAuthorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for comment_author is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTNOTFOUND: {
        if ("layout/content_not_found_0".equals(tag)) {
          return new ContentNotFoundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for content_not_found is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILCOVERSERIE: {
        if ("layout/detail_cover_serie_0".equals(tag)) {
          return new DetailCoverSerieBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_cover_serie is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGACTION: {
        if ("layout/dialog_action_0".equals(tag)) {
          return new DialogActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_action is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGADDANDDELETEWISH: {
        if ("layout/dialog_add_and_delete_wish_0".equals(tag)) {
          return new DialogAddAndDeleteWishBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_add_and_delete_wish is invalid. Received: " + tag);
      }
      // dialog_add_to_cart builds DialogTransactionFailureBinding. The dialog_transaction_failure
      // layout, handled in createBindingGroup3, builds DialogTransactionFailureBindingAlt instead.
      case  LAYOUT_DIALOGADDTOCART: {
        if ("layout/dialog_add_to_cart_0".equals(tag)) {
          return new DialogTransactionFailureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_add_to_cart is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGALERTADULT: {
        if ("layout/dialog_alert_adult_0".equals(tag)) {
          return new DialogAlertAdultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alert_adult is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGARCHIVEACTION: {
        if ("layout/dialog_archive_action_0".equals(tag)) {
          return new DialogArchiveActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_archive_action is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBLOCKINGVIEW: {
        if ("layout/dialog_blocking_view_0".equals(tag)) {
          return new DialogBlockingViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_blocking_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUTTONFOLLOW: {
        if ("layout/dialog_button_follow_0".equals(tag)) {
          return new DialogButtonFollowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_button_follow is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYALLSERIES: {
        if ("layout/dialog_buy_all_series_0".equals(tag)) {
          return new DialogBuyAllSeriesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_all_series is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYALLSERIESITEM: {
        if ("layout/dialog_buy_all_series_item_0".equals(tag)) {
          return new DialogBuyAllSeriesItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_all_series_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYBUFFET: {
        if ("layout/dialog_buy_buffet_0".equals(tag)) {
          return new DialogBuyBuffetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_buffet is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYOREDEEMTHEONE: {
        if ("layout/dialog_buy_or_redeem_the_one_0".equals(tag)) {
          return new DialogBuyOrRedeemTheOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_or_redeem_the_one is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONFIRMBUYWITHTHEONE: {
        if ("layout/dialog_confirm_buy_with_the_one_0".equals(tag)) {
          return new DialogConfirmBuyWithTheOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_buy_with_the_one is invalid. Received: " + tag);
      }
      // Local 100, the last case in this block.
      case  LAYOUT_DIALOGCONFIRMPASSWORD: {
        if ("layout/dialog_confirm_password_0".equals(tag)) {
          return new DialogConfirmPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_password is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers outside 51 to 100, which getDataBinder never routes here.
    return null;
  }

  /**
   * Builds bindings for local numbers 101 to 150, with the same tag-match-or-throw rule as the
   * other group methods.
   */
  public final ViewDataBinding createBindingGroup3(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    switch(layoutId) {
      // Local 101, first case of this block: (101 − 1) / 50 = 2.
      case  LAYOUT_DIALOGCONSENTAGREEMENTLIST: {
        if ("layout/dialog_consent_agreement_list_0".equals(tag)) {
          return new DialogConsentAgreementListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_consent_agreement_list is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCREATECOLLECTION: {
        if ("layout/dialog_create_collection_0".equals(tag)) {
          return new DialogCreateCollectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEINKBASERECYCLERVIEW: {
        if ("layout/dialog_eink_base_recyclerview_0".equals(tag)) {
          return new DialogEinkBaseRecyclerviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_eink_base_recyclerview is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGENTERGIFTCODE: {
        if ("layout/dialog_enter_gift_code_0".equals(tag)) {
          return new DialogEnterGiftCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_enter_gift_code is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFAILLAYOUT: {
        if ("layout/dialog_fail_layout_0".equals(tag)) {
          return new DialogFailLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTPERSONALIZE: {
        if ("layout/dialog_fragment_personalize_0".equals(tag)) {
          return new DialogFragmentPersonalizeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_personalize is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTWITHTITLELAYOUT: {
        if ("layout/dialog_fragment_with_title_layout_0".equals(tag)) {
          return new DialogFragmentWithTitleLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_with_title_layout is invalid. Received: " + tag);
      }
      // The only accepted tag uses the layout-v11 folder. A view tagged
      // layout/dialog_fragment_write_comment_0 throws, and getLayoutId also knows only the v11 key
      // for this layout.
      case  LAYOUT_DIALOGFRAGMENTWRITECOMMENT: {
        if ("layout-v11/dialog_fragment_write_comment_0".equals(tag)) {
          // Builds WriteCommentDialogBinding for that tag.
          return new WriteCommentDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_write_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGETSAMPLEBOOK: {
        if ("layout/dialog_get_sample_book_0".equals(tag)) {
          return new DialogGetSampleBookBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_get_sample_book is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINAPPPENDING: {
        if ("layout/dialog_in_app_pending_0".equals(tag)) {
          return new DialogInAppPendingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_in_app_pending is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOADING: {
        if ("layout/dialog_loading_0".equals(tag)) {
          return new DialogLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMANAGEBOOK: {
        if ("layout/dialog_manage_book_0".equals(tag)) {
          return new DialogManageBookBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_manage_book is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMANAGEBOOKITEMACTION: {
        if ("layout/dialog_manage_book_item_action_0".equals(tag)) {
          return new DialogManageBookItemActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_manage_book_item_action is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMANAGEBOOKITEMBLANK: {
        if ("layout/dialog_manage_book_item_blank_0".equals(tag)) {
          return new DialogManageBookItemBlankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_manage_book_item_blank is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMANAGEBOOKRECYCLERVIEWITEMCREATECOLLECTION: {
        if ("layout/dialog_manage_book_recyclerview_item_create_collection_0".equals(tag)) {
          return new DialogManageBookRecyclerviewItemCreateCollectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_manage_book_recyclerview_item_create_collection is invalid. Received: " + tag);
      }
      // The select-collection item builds ClickableTextItemBinding.
      case  LAYOUT_DIALOGMANAGEBOOKRECYCLERVIEWITEMSELECTCOLLECTION: {
        if ("layout/dialog_manage_book_recyclerview_item_select_collection_0".equals(tag)) {
          return new ClickableTextItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_manage_book_recyclerview_item_select_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMANAGEMYCLOUD: {
        if ("layout/dialog_manage_mycloud_0".equals(tag)) {
          return new DialogManageMycloudBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_manage_mycloud is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMANAGEMYCLOUDDELETEALLFREEACTION: {
        if ("layout/dialog_manage_mycloud_delete_all_free_action_0".equals(tag)) {
          return new DialogManageMycloudDeleteAllFreeActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_manage_mycloud_delete_all_free_action is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMANAGEMYCLOUDRESTOREALLACTION: {
        if ("layout/dialog_manage_mycloud_restore_all_action_0".equals(tag)) {
          return new DialogManageMycloudRestoreAllActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_manage_mycloud_restore_all_action is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMEBSTAMPINFO: {
        if ("layout/dialog_meb_stamp_info_0".equals(tag)) {
          return new DialogMebStampInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_meb_stamp_info is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMULTIOPTIONMENUITEM: {
        if ("layout/dialog_multi_option_menu_item_0".equals(tag)) {
          return new DialogMultiOptionMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_multi_option_menu_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPAYFLEXIBLEPRICE: {
        if ("layout/dialog_pay_flexible_price_0".equals(tag)) {
          return new DialogPayFlexiblePriceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pay_flexible_price is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPICKEDCOMMENT: {
        if ("layout/dialog_picked_comment_0".equals(tag)) {
          return new DialogPickedCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_picked_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPOPUPINFOLAYOUT: {
        if ("layout/dialog_popup_info_layout_0".equals(tag)) {
          return new DialogPopupInfoLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_popup_info_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPREFERREDREADINGFORMAT: {
        if ("layout/dialog_preferred_reading_format_0".equals(tag)) {
          return new DialogPreferredReadingFormatBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_preferred_reading_format is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVILEGEDETAIL: {
        if ("layout/dialog_privilege_detail_0".equals(tag)) {
          return new DialogPrivilegeDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_privilege_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPROMOTIONSALEOUT: {
        if ("layout/dialog_promotion_sale_out_0".equals(tag)) {
          return new DialogPromotionSaleOutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_promotion_sale_out is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGREDEEMTHEONEPOINTSUCCESS: {
        if ("layout/dialog_redeem_the_one_point_success_0".equals(tag)) {
          return new DialogRedeemTheOnePointSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_redeem_the_one_point_success is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGREQUESTPASSWORD: {
        if ("layout/dialog_request_password_0".equals(tag)) {
          return new DialogRequestPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_request_password is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGREQUESTUSERNAME: {
        if ("layout/dialog_request_username_0".equals(tag)) {
          return new DialogRequestUsernameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_request_username is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTBUYBOOK: {
        if ("layout/dialog_select_buy_book_0".equals(tag)) {
          return new DialogSelectBuyBookBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_buy_book is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTCOLOR: {
        if ("layout/dialog_select_color_0".equals(tag)) {
          return new DialogSelectColorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_color is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTCONFLICTSCOLLECTION: {
        if ("layout/dialog_select_conflicts_collection_0".equals(tag)) {
          return new DialogSelectConflictsCollectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_conflicts_collection is invalid. Received: " + tag);
      }
      // dialog_share builds ShareDialogBinding2.
      case  LAYOUT_DIALOGSHARE: {
        if ("layout/dialog_share_0".equals(tag)) {
          return new ShareDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSIMILARBOOK: {
        if ("layout/dialog_similar_book_0".equals(tag)) {
          return new DialogSimilarBookBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_similar_book is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSIMILARBOOKCELL: {
        if ("layout/dialog_similar_book_cell_0".equals(tag)) {
          return new DialogSimilarBookCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_similar_book_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSIMILARBOOKPAGE: {
        if ("layout/dialog_similar_book_page_0".equals(tag)) {
          return new DialogSimilarBookPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_similar_book_page is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSIMPLETEXT: {
        if ("layout/dialog_simple_text_0".equals(tag)) {
          return new DialogSimpleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_simple_text is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSUBSCRIBE: {
        if ("layout/dialog_subscribe_0".equals(tag)) {
          return new DialogSubscribeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_subscribe is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSUBSCRIBETHEONE: {
        if ("layout/dialog_subscribe_the_one_0".equals(tag)) {
          return new DialogSubscribeTheOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_subscribe_the_one is invalid. Received: " + tag);
      }
      // Accepted only with the layout-v11 tag. A plain layout/ tag for this file throws.
      case  LAYOUT_DIALOGSUCCESSLAYOUT: {
        if ("layout-v11/dialog_success_layout_0".equals(tag)) {
          return new DialogSuccessLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_success_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTAPTORETRY: {
        if ("layout/dialog_tap_to_retry_0".equals(tag)) {
          return new DialogTapToRetryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tap_to_retry is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTOC: {
        if ("layout/dialog_toc_0".equals(tag)) {
          return new DialogTocBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_toc is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTOCITEM: {
        if ("layout/dialog_toc_item_0".equals(tag)) {
          return new DialogTocItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_toc_item is invalid. Received: " + tag);
      }
      // This layout builds DialogTransactionFailureBindingAlt. Keep it distinct from
      // DialogTransactionFailureBinding, which is built for dialog_add_to_cart.
      case  LAYOUT_DIALOGTRANSACTIONFAILURE: {
        if ("layout/dialog_transaction_failure_0".equals(tag)) {
          return new DialogTransactionFailureBindingAlt(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_transaction_failure is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGWARNINGDATAUSAGE: {
        if ("layout/dialog_warning_data_usage_0".equals(tag)) {
          return new DialogWarningDataUsageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_warning_data_usage is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGZOOM: {
        if ("layout/dialog_zoom_0".equals(tag)) {
          return new DialogZoomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_zoom is invalid. Received: " + tag);
      }
      case  LAYOUT_DISCOUNTPRICELAYOUT: {
        if ("layout/discount_price_layout_0".equals(tag)) {
          return new DiscountPriceLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for discount_price_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DOTTEDLINEVIEW: {
        if ("layout/dotted_line_view_0".equals(tag)) {
          return new DottedLineViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dotted_line_view is invalid. Received: " + tag);
      }
      // Third layout with a sw600dp variant. The default tag gives DownloadFileSnackbarBinding and
      // the layout-sw600dp tag gives DownloadFileSnackbarTabletBinding.
      case  LAYOUT_DOWNLOADFILESNACKBAR: {
        if ("layout/download_file_snackbar_0".equals(tag)) {
          return new DownloadFileSnackbarBinding(component, view);
        }
        // Both tags map back to one R.layout value in InnerLayoutIdLookup.
        if ("layout-sw600dp/download_file_snackbar_0".equals(tag)) {
          return new DownloadFileSnackbarTabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for download_file_snackbar is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers outside 101 to 150.
    return null;
  }

  /**
   * Builds bindings for local numbers 151 to 200, with the same tag-match-or-throw rule.
   */
  public final ViewDataBinding createBindingGroup4(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    switch(layoutId) {
      // Local 151, first case of this block: (151 − 1) / 50 = 3.
      case  LAYOUT_EDITMEBSTAMPDIALOG: {
        if ("layout/edit_meb_stamp_dialog_0".equals(tag)) {
          return new EditMebStampDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_meb_stamp_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_EINKBASERECYCLERVIEW: {
        if ("layout/eink_base_recyclerview_0".equals(tag)) {
          return new EinkBaseRecyclerviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for eink_base_recyclerview is invalid. Received: " + tag);
      }
      case  LAYOUT_EINKDIALOGLOADING: {
        if ("layout/eink_dialog_loading_0".equals(tag)) {
          return new EinkDialogLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for eink_dialog_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_EINKDIALOGREADERVIEWZOOM: {
        if ("layout/eink_dialog_reader_view_zoom_0".equals(tag)) {
          return new EinkDialogReaderViewZoomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for eink_dialog_reader_view_zoom is invalid. Received: " + tag);
      }
      case  LAYOUT_EINKEXPIREDATEBADGELARGE: {
        if ("layout/eink_expire_date_badge_large_0".equals(tag)) {
          return new EinkExpireDateBadgeLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for eink_expire_date_badge_large is invalid. Received: " + tag);
      }
      case  LAYOUT_EINKMYSHELFBADGELARGE: {
        if ("layout/eink_myshelf_badge_large_0".equals(tag)) {
          return new EinkMyshelfBadgeLargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for eink_myshelf_badge_large is invalid. Received: " + tag);
      }
      case  LAYOUT_EINKBUTTONS: {
        if ("layout/einkbuttons_0".equals(tag)) {
          return new EinkbuttonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for einkbuttons is invalid. Received: " + tag);
      }
      // empty_layout and empty_view (the next case) are separate layouts with separate numbers and
      // binding classes.
      case  LAYOUT_EMPTYLAYOUT: {
        if ("layout/empty_layout_0".equals(tag)) {
          return new EmptyLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_layout is invalid. Received: " + tag);
      }
      // empty_view builds CommentsDialogBinding.
      case  LAYOUT_EMPTYVIEW: {
        if ("layout/empty_view_0".equals(tag)) {
          return new CommentsDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EPUBCONTROLLERLAYOUT: {
        if ("layout/epubcontrollerlayout_0".equals(tag)) {
          return new EpubcontrollerlayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epubcontrollerlayout is invalid. Received: " + tag);
      }
      // The tablet form of the epub controller is its own layout, matched against a plain layout/
      // tag rather than a sw600dp one.
      case  LAYOUT_EPUBCONTROLLERLAYOUTTABLET: {
        if ("layout/epubcontrollerlayouttablet_0".equals(tag)) {
          return new EpubcontrollerlayouttabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epubcontrollerlayouttablet is invalid. Received: " + tag);
      }
      case  LAYOUT_EXPIREDATEBADGE: {
        if ("layout/expire_date_badge_0".equals(tag)) {
          return new ExpireDateBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for expire_date_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_FLOATINGACTIONBARMYSHELF: {
        if ("layout/floating_action_bar_my_shelf_0".equals(tag)) {
          return new FloatingActionBarMyShelfBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for floating_action_bar_my_shelf is invalid. Received: " + tag);
      }
      case  LAYOUT_FLOATINGBUTTONDOWNLOAD: {
        if ("layout/floating_button_download_0".equals(tag)) {
          return new FloatingButtonDownloadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for floating_button_download is invalid. Received: " + tag);
      }
      case  LAYOUT_FLOWLAYOUTADAPTERITEM: {
        if ("layout/flow_layout_adapter_item_0".equals(tag)) {
          return new FlowLayoutAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for flow_layout_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADVANCESEARCH: {
        if ("layout/fragment_advance_search_0".equals(tag)) {
          return new FragmentAdvanceSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_advance_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADVANCESEARCHCATEGORIES: {
        if ("layout/fragment_advance_search_categories_0".equals(tag)) {
          return new FragmentAdvanceSearchCategoriesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_advance_search_categories is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADVANCESEARCHCATEGORYGROUPS: {
        if ("layout/fragment_advance_search_category_groups_0".equals(tag)) {
          return new FragmentAdvanceSearchCategoryGroupsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_advance_search_category_groups is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADVANCESEARCHSELECTCONTENTTYPE: {
        if ("layout/fragment_advance_search_select_content_type_0".equals(tag)) {
          return new FragmentAdvanceSearchSelectContentTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_advance_search_select_content_type is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAR: {
        if ("layout/fragment_ar_0".equals(tag)) {
          return new FragmentArBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ar is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIOBOOK: {
        if ("layout/fragment_audio_book_0".equals(tag)) {
          return new FragmentAudioBookBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_book is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIOBOOKCHAPTERLIST: {
        if ("layout/fragment_audio_book_chapter_list_0".equals(tag)) {
          return new FragmentAudioBookChapterListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_book_chapter_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASEMYBOOK: {
        if ("layout/fragment_base_my_book_0".equals(tag)) {
          return new FragmentBaseMyBookBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base_my_book is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOOKDETAILLOADMORE: {
        if ("layout/fragment_book_detail_load_more_0".equals(tag)) {
          return new FragmentBookDetailLoadMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_book_detail_load_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOOKDETAILPAGER: {
        if ("layout/fragment_book_detail_pager_0".equals(tag)) {
          return new FragmentBookDetailPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_book_detail_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOOKDETAILROOTLAYOUT: {
        if ("layout/fragment_book_detail_root_layout_0".equals(tag)) {
          return new FragmentBookDetailRootLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_book_detail_root_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOOKDETAILTAPTORETRY: {
        if ("layout/fragment_book_detail_tap_to_retry_0".equals(tag)) {
          return new FragmentBookDetailTapToRetryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_book_detail_tap_to_retry is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGEPASSWORD: {
        if ("layout/fragment_change_password_0".equals(tag)) {
          return new FragmentChangePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOLLAPSINGAPPBAR: {
        if ("layout/fragment_collapsing_app_bar_0".equals(tag)) {
          return new FragmentCollapsingAppBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collapsing_app_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTROOT: {
        if ("layout/fragment_contact_root_0".equals(tag)) {
          return new FragmentContactRootBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact_root is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDETAILSERIES: {
        if ("layout/fragment_detail_series_0".equals(tag)) {
          return new FragmentDetailSeriesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_series is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDOWNLOADLIST: {
        if ("layout/fragment_download_list_0".equals(tag)) {
          return new FragmentDownloadListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_download_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITMYLIST: {
        if ("layout/fragment_edit_mylist_0".equals(tag)) {
          return new FragmentEditMylistBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_mylist is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITPROFILE: {
        if ("layout/fragment_edit_profile_0".equals(tag)) {
          return new FragmentEditProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
      }
      // fragment_in_app_purchase_items builds BillingListBinding.
      case  LAYOUT_FRAGMENTINAPPPURCHASEITEMS: {
        if ("layout/fragment_in_app_purchase_items_0".equals(tag)) {
          return new BillingListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_in_app_purchase_items is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYCLOUD: {
        if ("layout/fragment_my_cloud_0".equals(tag)) {
          return new FragmentMyCloudBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_cloud is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYCOLLECTION: {
        if ("layout/fragment_my_collection_0".equals(tag)) {
          return new FragmentMyCollectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYLISTMAIN: {
        if ("layout/fragment_my_list_main_0".equals(tag)) {
          return new FragmentMyListMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_list_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSFEEDPOPUPVIEWPAGER: {
        if ("layout/fragment_newsfeed_popup_view_pager_0".equals(tag)) {
          return new FragmentNewsfeedPopupViewPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_newsfeed_popup_view_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNONSWIPABLEVIEWPAGERCONTENT: {
        if ("layout/fragment_non_swipable_view_pager_content_0".equals(tag)) {
          return new FragmentNonSwipableViewPagerContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_non_swipable_view_pager_content is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATIONLIST: {
        if ("layout/fragment_notification_list_0".equals(tag)) {
          return new FragmentNotificationListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATIONSETTINGS: {
        if ("layout/fragment_notification_settings_0".equals(tag)) {
          return new FragmentNotificationSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECYCLERVIEW: {
        if ("layout/fragment_recycler_view_0".equals(tag)) {
          return new FragmentRecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECYCLERVIEWCARDBACKGROUND: {
        if ("layout/fragment_recycler_view_card_background_0".equals(tag)) {
          return new FragmentRecyclerViewCardBackgroundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler_view_card_background is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECYCLERVIEWWITHTITLE: {
        if ("layout/fragment_recycler_view_with_title_0".equals(tag)) {
          return new FragmentRecyclerViewWithTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler_view_with_title is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREGISTERACCOUNT: {
        if ("layout/fragment_register_account_0".equals(tag)) {
          return new FragmentRegisterAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEEALLSHORTCUT: {
        if ("layout/fragment_see_all_shortcut_0".equals(tag)) {
          return new FragmentSeeAllShortcutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_see_all_shortcut is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTING: {
        if ("layout/fragment_setting_0".equals(tag)) {
          return new FragmentSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSHORTCUT: {
        if ("layout/fragment_setting_shortcut_0".equals(tag)) {
          return new FragmentSettingShortcutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_shortcut is invalid. Received: " + tag);
      }
      // Local 200, the last case in this block.
      case  LAYOUT_FRAGMENTSIMPLERECYCLERVIEW: {
        if ("layout/fragment_simple_recycler_view_0".equals(tag)) {
          return new FragmentSimpleRecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_simple_recycler_view is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers outside 151 to 200.
    return null;
  }

  /**
   * Builds bindings for local numbers 201 to 250, with the same tag-match-or-throw rule.
   */
  public final ViewDataBinding createBindingGroup5(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    switch(layoutId) {
      // Local 201, first case of this block: (201 − 1) / 50 = 4.
      case  LAYOUT_FRAGMENTSTORESEARCHTAG: {
        if ("layout/fragment_store_search_tag_0".equals(tag)) {
          return new FragmentStoreSearchTagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store_search_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTORESINGLESEARCH: {
        if ("layout/fragment_store_single_search_0".equals(tag)) {
          return new FragmentStoreSingleSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store_single_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTAG: {
        if ("layout/fragment_tag_0".equals(tag)) {
          return new FragmentTagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIEWPAGERCONTENT: {
        if ("layout/fragment_view_pager_content_0".equals(tag)) {
          return new FragmentViewPagerContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_view_pager_content is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBVIEW: {
        if ("layout/fragment_webview_0".equals(tag)) {
          return new FragmentWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWITHVIEWPAGER: {
        if ("layout/fragment_with_view_pager_0".equals(tag)) {
          return new FragmentWithViewPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_with_view_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIVIDER: {
        if ("layout/item_divider_0".equals(tag)) {
          return new ItemDividerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_divider is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTASSIGNTAGITEM: {
        if ("layout/layout_assign_tag_item_0".equals(tag)) {
          return new LayoutAssignTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_assign_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOADMOREPROGRESS: {
        if ("layout/layout_loadmore_progress_0".equals(tag)) {
          return new LayoutLoadmoreProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_loadmore_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMYASSIGNEDTAGITEM: {
        if ("layout/layout_my_assigned_tag_item_0".equals(tag)) {
          return new LayoutMyAssignedTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_my_assigned_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMYTAGRECOMMENDEDTAGITEM: {
        if ("layout/layout_mytag_recommended_tag_item_0".equals(tag)) {
          return new LayoutMytagRecommendedTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mytag_recommended_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTFOUNDCONTENTCELL: {
        if ("layout/layout_not_found_content_cell_0".equals(tag)) {
          return new LayoutNotFoundContentCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_not_found_content_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTORESEARCHASSIGNTAGITEM: {
        if ("layout/layout_store_search_assign_tag_item_0".equals(tag)) {
          return new LayoutStoreSearchAssignTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_store_search_assign_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTORETAGITEM: {
        if ("layout/layout_store_tag_item_0".equals(tag)) {
          return new LayoutStoreTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_store_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTOPASSIGNEDTAGITEM: {
        if ("layout/layout_top_assigned_tag_item_0".equals(tag)) {
          return new LayoutTopAssignedTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_top_assigned_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LIMITTIMEBADGE: {
        if ("layout/limit_time_badge_0".equals(tag)) {
          return new LimitTimeBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for limit_time_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTDIALOGRECYCLERVIEWLAYOUT: {
        if ("layout/list_dialog_recycler_view_layout_0".equals(tag)) {
          return new ListDialogRecyclerViewLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_dialog_recycler_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTPOPUPDIALOGVIEW: {
        if ("layout/list_popup_dialog_view_0".equals(tag)) {
          return new ListPopupDialogViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_popup_dialog_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LOADINGINDICATOR: {
        if ("layout/loading_indicator_0".equals(tag)) {
          return new LoadingIndicatorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loading_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_LOADINGSPINNER: {
        if ("layout/loading_spinner_0".equals(tag)) {
          return new LoadingSpinnerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loading_spinner is invalid. Received: " + tag);
      }
      case  LAYOUT_LOADINGSPINNERWITHBACKGROUND: {
        if ("layout/loading_spinner_with_background_0".equals(tag)) {
          return new LoadingSpinnerWithBackgroundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loading_spinner_with_background is invalid. Received: " + tag);
      }
      // The layout named "main" builds LoginBindingImpl. It is unrelated to activity_main, whose
      // case is in createBindingGroup1.
      case  LAYOUT_MAIN: {
        if ("layout/main_0".equals(tag)) {
          return new LoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for main is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINLOGIN: {
        if ("layout/main_login_0".equals(tag)) {
          return new MainLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for main_login is invalid. Received: " + tag);
      }
      case  LAYOUT_MANAGESTORAGEFILEDIALOGLAYOUT: {
        if ("layout/manage_storage_file_dialog_layout_0".equals(tag)) {
          return new ManageStorageFileDialogLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for manage_storage_file_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEBLOGINPANEL: {
        if ("layout/meb_login_panel_0".equals(tag)) {
          return new MebLoginPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for meb_login_panel is invalid. Received: " + tag);
      }
      case  LAYOUT_MEBFBREADERLAYOUT: {
        if ("layout/mebfbreaderlayout_0".equals(tag)) {
          return new MebfbreaderlayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for mebfbreaderlayout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEBFBREADERLAYOUTTABLET: {
        if ("layout/mebfbreaderlayouttablet_0".equals(tag)) {
          return new MebfbreaderlayouttabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for mebfbreaderlayouttablet is invalid. Received: " + tag);
      }
      case  LAYOUT_MOVESTORAGEFILEDIALOGLAYOUT: {
        if ("layout/move_storage_file_dialog_layout_0".equals(tag)) {
          return new MoveStorageFileDialogLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for move_storage_file_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MYASSIGNEDTAGSECTIONHEADER: {
        if ("layout/my_assigned_tag_section_header_0".equals(tag)) {
          return new MyAssignedTagSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_assigned_tag_section_header is invalid. Received: " + tag);
      }
      case  LAYOUT_MYCARTTEXTINFOLAYOUT: {
        if ("layout/my_cart_text_info_layout_0".equals(tag)) {
          return new MyCartTextInfoLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_cart_text_info_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MYCARTTEXTWARNINGLAYOUT: {
        if ("layout/my_cart_text_warning_layout_0".equals(tag)) {
          return new MyCartTextWarningLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_cart_text_warning_layout is invalid. Received: " + tag);
      }
      // Accepted only with the layout-v11 tag. InnerLayoutIdLookup likewise holds only the v11 key
      // for mycartlayout.
      case  LAYOUT_MYCARTLAYOUT: {
        if ("layout-v11/mycartlayout_0".equals(tag)) {
          return new MycartlayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for mycartlayout is invalid. Received: " + tag);
      }
      case  LAYOUT_MYSHELFBADGE: {
        if ("layout/myshelf_badge_0".equals(tag)) {
          return new MyshelfBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for myshelf_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSTOREBANNERADAPTERITEM: {
        if ("layout/new_store_banner_adapter_item_0".equals(tag)) {
          return new NewStoreBannerAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_store_banner_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSTOREBOOKCELLADAPTERITEM: {
        if ("layout/new_store_book_cell_adapter_item_0".equals(tag)) {
          return new NewStoreBookCellAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_store_book_cell_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSTOREGROUPBOOKCELLADAPTERITEM: {
        if ("layout/new_store_group_book_cell_adapter_item_0".equals(tag)) {
          return new NewStoreGroupBookCellAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_store_group_book_cell_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSTORELOADINGBOOKCELLADAPTERITEM: {
        if ("layout/new_store_loading_book_cell_adapter_item_0".equals(tag)) {
          return new NewStoreLoadingBookCellAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_store_loading_book_cell_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSTOREMENUHITADAPTERITEM: {
        if ("layout/new_store_menu_hit_adapter_item_0".equals(tag)) {
          return new NewStoreMenuHitAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_store_menu_hit_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSTOREMINIBANNERADAPTERITEM: {
        if ("layout/new_store_mini_banner_adapter_item_0".equals(tag)) {
          return new NewStoreMiniBannerAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_store_mini_banner_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSTOREPROMOTIONBOOKCELLADAPTERITEM: {
        if ("layout/new_store_promotion_book_cell_adapter_item_0".equals(tag)) {
          return new NewStorePromotionBookCellAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_store_promotion_book_cell_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSTOREPROMOTIONCAMPAIGNCELLADAPTERITEM: {
        if ("layout/new_store_promotion_campaign_cell_adapter_item_0".equals(tag)) {
          return new NewStorePromotionCampaignCellAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_store_promotion_campaign_cell_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSTOREPROMOTIONCAMPAIGNNOTSTARTCELLADAPTERITEM: {
        if ("layout/new_store_promotion_campaign_not_start_cell_adapter_item_0".equals(tag)) {
          return new NewStorePromotionCampaignNotStartCellAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_store_promotion_campaign_not_start_cell_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWMYCARTLAYOUT: {
        if ("layout/newmycartlayout_0".equals(tag)) {
          return new NewmycartlayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for newmycartlayout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWMYCARTROWLAYOUT: {
        if ("layout/newmycartrowlayout_0".equals(tag)) {
          return new NewmycartrowlayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for newmycartrowlayout is invalid. Received: " + tag);
      }
      case  LAYOUT_NORMALPRICELAYOUT: {
        if ("layout/normal_price_layout_0".equals(tag)) {
          return new NormalPriceLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for normal_price_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ONLINECARTHINTADAPTERITEM: {
        if ("layout/online_cart_hint_adapter_item_0".equals(tag)) {
          return new OnlineCartHintAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for online_cart_hint_adapter_item is invalid. Received: " + tag);
      }
      // other_login builds OtherLoginBinding. The next case, other_login_the_one, builds
      // OtherLoginBindingImpl from a separate layout.
      case  LAYOUT_OTHERLOGIN: {
        if ("layout/other_login_0".equals(tag)) {
          return new OtherLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for other_login is invalid. Received: " + tag);
      }
      case  LAYOUT_OTHERLOGINTHEONE: {
        if ("layout/other_login_the_one_0".equals(tag)) {
          return new OtherLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for other_login_the_one is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYWITHMEBCOINDIALOG: {
        if ("layout/pay_with_meb_coin_dialog_0".equals(tag)) {
          return new PayWithMebCoinDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pay_with_meb_coin_dialog is invalid. Received: " + tag);
      }
      // Local 250, the last case in this block. It builds PayWithTheOnePointBindingImpl.
      case  LAYOUT_PAYWITHT1CDIALOG: {
        if ("layout/pay_with_t1c_dialog_0".equals(tag)) {
          return new PayWithTheOnePointBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pay_with_t1c_dialog is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers outside 201 to 250.
    return null;
  }

  /**
   * Builds bindings for local numbers 251 to 300, with the same tag-match-or-throw rule.
   */
  public final ViewDataBinding createBindingGroup6(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    switch(layoutId) {
      // Local 251, first case of this block: (251 − 1) / 50 = 5.
      case  LAYOUT_PICKEDCOMMENT: {
        if ("layout/picked_comment_0".equals(tag)) {
          return new PickedCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for picked_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_PICKEDCOMMENTDETAIL: {
        if ("layout/picked_comment_detail_0".equals(tag)) {
          return new PickedCommentDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for picked_comment_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_PICKEDCOMMENTLOADINGADAPTERITEM: {
        if ("layout/picked_comment_loading_adapter_item_0".equals(tag)) {
          return new PickedCommentLoadingAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for picked_comment_loading_adapter_item is invalid. Received: " + tag);
      }
      // A separate tablet layout with its own number, matched against a plain layout/ tag.
      case  LAYOUT_PICKEDCOMMENTTABLET: {
        if ("layout/picked_comment_tablet_0".equals(tag)) {
          return new PickedCommentTabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for picked_comment_tablet is invalid. Received: " + tag);
      }
      case  LAYOUT_PICKEDCOMMENTTAPTORETRYADAPTERITEM: {
        if ("layout/picked_comment_tap_to_retry_adapter_item_0".equals(tag)) {
          return new PickedCommentTapToRetryAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for picked_comment_tap_to_retry_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_RATINGONLYRECYCLERVIEW: {
        if ("layout/rating_only_recyclerview_0".equals(tag)) {
          return new RatingOnlyRecyclerviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rating_only_recyclerview is invalid. Received: " + tag);
      }
      case  LAYOUT_READERBOOKMARKLAYOUT: {
        if ("layout/reader_bookmark_layout_0".equals(tag)) {
          return new ReaderBookmarkLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_bookmark_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERBOOKMARKRECYCLERITEMLAYOUT: {
        if ("layout/reader_bookmark_recycler_item_layout_0".equals(tag)) {
          return new ReaderBookmarkRecyclerItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_bookmark_recycler_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERENDOFBOOKBACKTOSHELFLAYOUT: {
        if ("layout/reader_end_of_book_back_to_shelf_layout_0".equals(tag)) {
          return new ReaderEndOfBookBackToShelfLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_end_of_book_back_to_shelf_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERENDOFBOOKFOLLOWLAYOUT: {
        if ("layout/reader_end_of_book_follow_layout_0".equals(tag)) {
          return new ReaderEndOfBookFollowLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_end_of_book_follow_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERENDOFBOOKGOTOBOOKITEMLAYOUT: {
        if ("layout/reader_end_of_book_go_to_book_item_layout_0".equals(tag)) {
          return new ReaderEndOfBookGoToBookItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_end_of_book_go_to_book_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERENDOFBOOKGOTOCOVERLAYOUT: {
        if ("layout/reader_end_of_book_go_to_cover_layout_0".equals(tag)) {
          return new ReaderEndOfBookGoToCoverLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_end_of_book_go_to_cover_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERENDOFBOOKHORIZONTALLISTLAYOUT: {
        if ("layout/reader_end_of_book_horizontal_list_layout_0".equals(tag)) {
          return new ReaderEndOfBookHorizontalListLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_end_of_book_horizontal_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERENDOFBOOKITEMLAYOUT: {
        if ("layout/reader_end_of_book_item_layout_0".equals(tag)) {
          return new ReaderEndOfBookItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_end_of_book_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERENDOFBOOKREVIEWLAYOUT: {
        if ("layout/reader_end_of_book_review_layout_0".equals(tag)) {
          return new ReaderEndOfBookReviewLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_end_of_book_review_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERTHEMESELECTORVIEW: {
        if ("layout/reader_theme_selector_view_0".equals(tag)) {
          return new ReaderThemeSelectorViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_theme_selector_view is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERITEMCOMMENTMENU: {
        if ("layout/recycler_item_comment_menu_0".equals(tag)) {
          return new RecyclerItemCommentMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_comment_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERITEMDEFAULTLISTPOPUPLAYOUT: {
        if ("layout/recycler_item_default_list_popup_layout_0".equals(tag)) {
          return new RecyclerItemDefaultListPopupLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_default_list_popup_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERITEMPICKEDCOMMENTCACHE: {
        if ("layout/recycler_item_picked_comment_cache_0".equals(tag)) {
          return new RecyclerItemPickedCommentCacheBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_picked_comment_cache is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERITEMSEEALLPICKEDCOMMENT: {
        if ("layout/recycler_item_see_all_picked_comment_0".equals(tag)) {
          return new RecyclerItemSeeAllPickedCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_see_all_picked_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERITEMSEEALLPICKEDCOMMENTTABLET: {
        if ("layout/recycler_item_see_all_picked_comment_tablet_0".equals(tag)) {
          return new RecyclerItemSeeAllPickedCommentTabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_see_all_picked_comment_tablet is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERITEMSEEALLTAPTORETRYPICKEDCOMMENTTABLET: {
        if ("layout/recycler_item_see_all_tap_to_retry_picked_comment_tablet_0".equals(tag)) {
          return new RecyclerItemSeeAllTapToRetryPickedCommentTabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_see_all_tap_to_retry_picked_comment_tablet is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERITEMTOC: {
        if ("layout/recycler_item_toc_0".equals(tag)) {
          return new RecyclerItemTocBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_toc is invalid. Received: " + tag);
      }
      // This list item builds ThemedLinkBindingImpl.
      case  LAYOUT_RECYCLERVIEWITEMMYCLOUDBACKLIST: {
        if ("layout/recycler_view_item_my_cloud_back_list_0".equals(tag)) {
          return new ThemedLinkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_cloud_back_list is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYCLOUDBOOKLIST: {
        if ("layout/recycler_view_item_my_cloud_book_list_0".equals(tag)) {
          return new RecyclerViewItemMyCloudBookListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_cloud_book_list is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYCLOUDBOOKPACKLIST: {
        if ("layout/recycler_view_item_my_cloud_book_pack_list_0".equals(tag)) {
          return new RecyclerViewItemMyCloudBookPackListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_cloud_book_pack_list is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFBACKGRID: {
        if ("layout/recycler_view_item_my_shelf_back_grid_0".equals(tag)) {
          return new RecyclerViewItemMyShelfBackGridBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_back_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFBACKLIST: {
        if ("layout/recycler_view_item_my_shelf_back_list_0".equals(tag)) {
          return new RecyclerViewItemMyShelfBackListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_back_list is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKGRID: {
        if ("layout/recycler_view_item_my_shelf_book_grid_0".equals(tag)) {
          return new RecyclerViewItemMyShelfBookGridBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_book_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKLARGECOVER: {
        if ("layout/recycler_view_item_my_shelf_book_large_cover_0".equals(tag)) {
          return new RecyclerViewItemMyShelfBookLargeCoverBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_book_large_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKLIST: {
        if ("layout/recycler_view_item_my_shelf_book_list_0".equals(tag)) {
          return new RecyclerViewItemMyShelfBookListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_book_list is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKPACKGRID: {
        if ("layout/recycler_view_item_my_shelf_book_pack_grid_0".equals(tag)) {
          return new RecyclerViewItemMyShelfBookPackGridBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_book_pack_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKPACKLARGECOVER: {
        if ("layout/recycler_view_item_my_shelf_book_pack_large_cover_0".equals(tag)) {
          return new RecyclerViewItemMyShelfBookPackLargeCoverBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_book_pack_large_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFBOOKPACKLIST: {
        if ("layout/recycler_view_item_my_shelf_book_pack_list_0".equals(tag)) {
          return new RecyclerViewItemMyShelfBookPackListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_book_pack_list is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFROWMARGINGRID: {
        if ("layout/recycler_view_item_my_shelf_row_margin_grid_0".equals(tag)) {
          return new RecyclerViewItemMyShelfRowMarginGridBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_row_margin_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMMYSHELFROWMARGINLIST: {
        if ("layout/recycler_view_item_my_shelf_row_margin_list_0".equals(tag)) {
          return new RecyclerViewItemMyShelfRowMarginListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_item_my_shelf_row_margin_list is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWBUFFETBUTTONWITHTHEONEPOINT: {
        if ("layout/recyclerview_buffet_button_with_the_one_point_0".equals(tag)) {
          return new RecyclerviewBuffetButtonWithTheOnePointBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_buffet_button_with_the_one_point is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWEPUBREADERVIEW: {
        if ("layout/recyclerview_epub_readerview_0".equals(tag)) {
          return new RecyclerviewEpubReaderviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_epub_readerview is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMADVANCESEARCHSELECTCONTENTTYPE: {
        if ("layout/recyclerview_item_advance_search_select_content_type_0".equals(tag)) {
          return new RecyclerviewItemAdvanceSearchSelectContentTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_advance_search_select_content_type is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMCOMMENT: {
        if ("layout/recyclerview_item_comment_0".equals(tag)) {
          return new RecyclerviewItemCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMCOMMENTHEADER: {
        if ("layout/recyclerview_item_comment_header_0".equals(tag)) {
          return new RecyclerviewItemCommentHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_comment_header is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMCOMMENTSYSTEMMESSAGE: {
        if ("layout/recyclerview_item_comment_system_message_0".equals(tag)) {
          return new RecyclerviewItemCommentSystemMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_comment_system_message is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMDELETEDCOMMENT: {
        if ("layout/recyclerview_item_deleted_comment_0".equals(tag)) {
          return new RecyclerviewItemDeletedCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_deleted_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMDIALOGACTION: {
        if ("layout/recyclerview_item_dialog_action_0".equals(tag)) {
          return new RecyclerviewItemDialogActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_dialog_action is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMDOWNLOADLIST: {
        if ("layout/recyclerview_item_download_list_0".equals(tag)) {
          return new RecyclerviewItemDownloadListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_download_list is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMGAPVIEW: {
        if ("layout/recyclerview_item_gap_view_0".equals(tag)) {
          return new RecyclerviewItemGapViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_gap_view is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMINAPPPURCHASE: {
        if ("layout/recyclerview_item_in_app_purchase_0".equals(tag)) {
          return new RecyclerviewItemInAppPurchaseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_in_app_purchase is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMLOADING: {
        if ("layout/recyclerview_item_loading_0".equals(tag)) {
          return new RecyclerviewItemLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMLOADINGNEW: {
        if ("layout/recyclerview_item_loading_new_0".equals(tag)) {
          return new RecyclerviewItemLoadingNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_loading_new is invalid. Received: " + tag);
      }
      // Local 300, the last case in this block.
      case  LAYOUT_RECYCLERVIEWITEMMYCOLLECTION: {
        if ("layout/recyclerview_item_my_collection_0".equals(tag)) {
          return new RecyclerviewItemMyCollectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_my_collection is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers outside 251 to 300.
    return null;
  }

  /**
   * Builds bindings for local numbers 301 to 350, with the same tag-match-or-throw rule.
   */
  public final ViewDataBinding createBindingGroup7(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    switch(layoutId) {
      // Local 301, first case of this block: (301 − 1) / 50 = 6.
      case  LAYOUT_RECYCLERVIEWITEMNEWSFEED: {
        if ("layout/recyclerview_item_newsfeed_0".equals(tag)) {
          return new RecyclerviewItemNewsfeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_newsfeed is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMNEWSFEEDPOPUP: {
        if ("layout/recyclerview_item_newsfeed_popup_0".equals(tag)) {
          return new RecyclerviewItemNewsfeedPopupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_newsfeed_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMNOTIFICATION2: {
        if ("layout/recyclerview_item_notification2_0".equals(tag)) {
          return new RecyclerviewItemNotification2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_notification2 is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMPERSONALIZE: {
        if ("layout/recyclerview_item_personalize_0".equals(tag)) {
          return new RecyclerviewItemPersonalizeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_personalize is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMPROMOTIONENDED: {
        if ("layout/recyclerview_item_promotion_ended_0".equals(tag)) {
          return new RecyclerviewItemPromotionEndedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_promotion_ended is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMRATINGONLYCOMMENT: {
        if ("layout/recyclerview_item_rating_only_comment_0".equals(tag)) {
          return new RecyclerviewItemRatingOnlyCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_rating_only_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMREPLYCOMMENT: {
        if ("layout/recyclerview_item_reply_comment_0".equals(tag)) {
          return new RecyclerviewItemReplyCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_reply_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMREPLYCOMMENTDELETED: {
        if ("layout/recyclerview_item_reply_comment_deleted_0".equals(tag)) {
          return new RecyclerviewItemReplyCommentDeletedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_reply_comment_deleted is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSEARCHCATEGORY: {
        if ("layout/recyclerview_item_search_category_0".equals(tag)) {
          return new RecyclerviewItemSearchCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_search_category is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSEARCHCATEGORYGROUP: {
        if ("layout/recyclerview_item_search_category_group_0".equals(tag)) {
          return new RecyclerviewItemSearchCategoryGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_search_category_group is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSEARCHHISTORYHEADER: {
        if ("layout/recyclerview_item_search_history_header_0".equals(tag)) {
          return new RecyclerviewItemSearchHistoryHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_search_history_header is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSEARCHINPUT: {
        if ("layout/recyclerview_item_search_input_0".equals(tag)) {
          return new RecyclerviewItemSearchInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_search_input is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSEARCHINVALIDLENGTH: {
        if ("layout/recyclerview_item_search_invalid_length_0".equals(tag)) {
          return new RecyclerviewItemSearchInvalidLengthBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_search_invalid_length is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSEARCHNOTFOUND: {
        if ("layout/recyclerview_item_search_not_found_0".equals(tag)) {
          return new RecyclerviewItemSearchNotFoundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_search_not_found is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSEARCHRESULTHEADER: {
        if ("layout/recyclerview_item_search_result_header_0".equals(tag)) {
          return new RecyclerviewItemSearchResultHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_search_result_header is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSEARCHSUGGESTION: {
        if ("layout/recyclerview_item_search_suggestion_0".equals(tag)) {
          return new RecyclerviewItemSearchSuggestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_search_suggestion is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSETTINGNOTIFICATION: {
        if ("layout/recyclerview_item_setting_notification_0".equals(tag)) {
          return new RecyclerviewItemSettingNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_setting_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMSUBSCRIBETHEONE: {
        if ("layout/recyclerview_item_subscribe_the_one_0".equals(tag)) {
          return new RecyclerviewItemSubscribeTheOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_subscribe_the_one is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWITEMTAPTORETRY: {
        if ("layout/recyclerview_item_tap_to_retry_0".equals(tag)) {
          return new RecyclerviewItemTapToRetryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_tap_to_retry is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLERVIEWMYCARTSEEALLBUTTONADAPTERITEM: {
        if ("layout/recyclerview_mycart_see_all_button_adapteritem_0".equals(tag)) {
          return new RecyclerviewMycartSeeAllButtonAdapteritemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_mycart_see_all_button_adapteritem is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLEVIEWBUFFETBUTTON: {
        if ("layout/recycleview_buffet_button_0".equals(tag)) {
          return new RecycleviewBuffetButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycleview_buffet_button is invalid. Received: " + tag);
      }
      case  LAYOUT_RECYCLEVIEWSUBSCRIBE: {
        if ("layout/recycleview_subscribe_0".equals(tag)) {
          return new RecycleviewSubscribeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recycleview_subscribe is invalid. Received: " + tag);
      }
      case  LAYOUT_SCANNERLAYOUT: {
        if ("layout/scannerlayout_0".equals(tag)) {
          return new ScannerlayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for scannerlayout is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHSHORTCUTADAPTERITEM: {
        if ("layout/search_short_cut_adapter_item_0".equals(tag)) {
          return new SearchShortCutAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_short_cut_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SERIEMANAGEWISHANDSHAREITEM: {
        if ("layout/serie_manage_wish_and_share_item_0".equals(tag)) {
          return new SerieManageWishAndShareItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for serie_manage_wish_and_share_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGENDADAPTERITEM: {
        if ("layout/setting_end_adapter_item_0".equals(tag)) {
          return new SettingEndAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_end_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGHEADERADAPTERITEM: {
        if ("layout/setting_header_adapter_item_0".equals(tag)) {
          return new SettingHeaderAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_header_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGOPTIONADAPTERITEM: {
        if ("layout/setting_option_adapter_item_0".equals(tag)) {
          return new SettingOptionAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_option_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGOPTIONTITLEADAPTERITEM: {
        if ("layout/setting_option_title_adapter_item_0".equals(tag)) {
          return new SettingOptionTitleAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_option_title_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGOPTIONWITHICONADAPTERICON: {
        if ("layout/setting_option_with_icon_adapter_icon_0".equals(tag)) {
          return new SettingOptionWithIconAdapterIconBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_option_with_icon_adapter_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGOPTIONWITHSWITCHADAPTERITEM: {
        if ("layout/setting_option_with_switch_adapter_item_0".equals(tag)) {
          return new SettingOptionWithSwitchAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_option_with_switch_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSHORTCUTCOLORITEM: {
        if ("layout/setting_shortcut_color_item_0".equals(tag)) {
          return new SettingShortcutColorItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_shortcut_color_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSHORTCUTSELECTCATEGORYADAPTERITEM: {
        if ("layout/setting_shortcut_select_category_adapter_item_0".equals(tag)) {
          return new SettingShortcutSelectCategoryAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_shortcut_select_category_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHELFFILTERDIALOGHEADERITEM: {
        if ("layout/shelf_filter_dialog_header_item_0".equals(tag)) {
          return new ShelfFilterDialogHeaderItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for shelf_filter_dialog_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHELFFILTERDIALOGITEM: {
        if ("layout/shelf_filter_dialog_item_0".equals(tag)) {
          return new ShelfFilterDialogItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for shelf_filter_dialog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHELFFILTERDIALOGLAYOUT: {
        if ("layout/shelf_filter_dialog_layout_0".equals(tag)) {
          return new ShelfFilterDialogLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for shelf_filter_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SHORTCUTCATEGORYLISTVIEWADAPTERITEM: {
        if ("layout/shortcut_category_list_view_adapter_item_0".equals(tag)) {
          return new ShortcutCategoryListViewAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for shortcut_category_list_view_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHOULDREVIEWCELL: {
        if ("layout/should_review_cell_0".equals(tag)) {
          return new ShouldReviewCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for should_review_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_SHOULDTAGBOOKITEM: {
        if ("layout/should_tag_book_item_0".equals(tag)) {
          return new ShouldTagBookItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for should_tag_book_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHOULDTAGBOOKLOADINGITEM: {
        if ("layout/should_tag_book_loading_item_0".equals(tag)) {
          return new ShouldTagBookLoadingItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for should_tag_book_loading_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHOULDTAGBOOKMAINLAYOUT: {
        if ("layout/should_tag_book_main_layout_0".equals(tag)) {
          return new ShouldTagBookMainLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for should_tag_book_main_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SHOULDTAGBOOKTAPTORETRYITEM: {
        if ("layout/should_tag_book_tap_to_retry_item_0".equals(tag)) {
          return new ShouldTagBookTapToRetryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for should_tag_book_tap_to_retry_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREBOOKCOMINGSOONCELLADAPTERITEM: {
        if ("layout/store_book_coming_soon_cell_adapter_item_0".equals(tag)) {
          return new StoreBookComingSoonCellAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_book_coming_soon_cell_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREHORIZONTALRECYCLERVIEWWITHTITLE: {
        if ("layout/store_horizontal_recyclerview_with_title_0".equals(tag)) {
          return new StoreHorizontalRecyclerviewWithTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_horizontal_recyclerview_with_title is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREMAINCACHECATEGORYFRAGMENT: {
        if ("layout/store_main_cache_category_fragment_0".equals(tag)) {
          return new StoreMainCacheCategoryFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_main_cache_category_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREMAINSHORTCUTADAPTERITEM: {
        if ("layout/store_main_shortcut_adapter_item_0".equals(tag)) {
          return new StoreMainShortcutAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_main_shortcut_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREPERSONALIZEMAINITEM: {
        if ("layout/store_personalize_main_item_0".equals(tag)) {
          return new StorePersonalizeMainItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_personalize_main_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREPROMOTIONCAMPAIGNTIMECOUNTADAPTERITEM: {
        if ("layout/store_promotion_campaign_time_count_adapter_item_0".equals(tag)) {
          return new StorePromotionCampaignTimeCountAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_promotion_campaign_time_count_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STORESEARCHTAGINPUTITEM: {
        if ("layout/store_search_tag_input_item_0".equals(tag)) {
          return new StoreSearchTagInputItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_search_tag_input_item is invalid. Received: " + tag);
      }
      // Local 350, the last case in this block.
      case  LAYOUT_STORESETTINGADDSHORTCUTADAPTERITEM: {
        if ("layout/store_setting_add_shortcut_adapter_item_0".equals(tag)) {
          return new StoreSettingAddShortcutAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_setting_add_shortcut_adapter_item is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers outside 301 to 350.
    return null;
  }

  /**
   * Builds bindings for local numbers 351 to 375, the 25 numbers left after seven full blocks of
   * 50. Same tag-match-or-throw rule as the other group methods.
   */
  public final ViewDataBinding createBindingGroup8(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    switch(layoutId) {
      // Local 351, first case of this block: (351 − 1) / 50 = 7.
      case  LAYOUT_STORESETTINGSHORTCUTADAPTERITEM: {
        if ("layout/store_setting_shortcut_adapter_item_0".equals(tag)) {
          return new StoreSettingShortcutAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_setting_shortcut_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STORESETTINGSHORTCUTSAVEBUTTONADAPTERITEM: {
        if ("layout/store_setting_shortcut_save_button_adapter_item_0".equals(tag)) {
          return new StoreSettingShortcutSaveButtonAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_setting_shortcut_save_button_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STORETABRECOMMENDCATEGORYADAPTERITEM: {
        if ("layout/store_tab_recommend_category_adapter_item_0".equals(tag)) {
          return new StoreTabRecommendCategoryAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_tab_recommend_category_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STORETABSUGGESTCATEGORYGROUPADAPTERITEM: {
        if ("layout/store_tab_suggest_category_group_adapter_item_0".equals(tag)) {
          return new StoreTabSuggestCategoryGroupAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_tab_suggest_category_group_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STORETABTITLEADAPTERITEM: {
        if ("layout/store_tab_title_adapter_item_0".equals(tag)) {
          return new StoreTabTitleAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_tab_title_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STORETAPTORETRYBOOKADAPTERITEM: {
        if ("layout/store_tap_to_retry_book_adapter_item_0".equals(tag)) {
          return new StoreTapToRetryBookAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for store_tap_to_retry_book_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TAGITEMLAYOUT: {
        if ("layout/tag_item_layout_0".equals(tag)) {
          return new TagItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tag_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TAPSERIE: {
        if ("layout/tap_serie_0".equals(tag)) {
          return new TapSerieBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tap_serie is invalid. Received: " + tag);
      }
      case  LAYOUT_TAPTORETRY: {
        if ("layout/tap_to_retry_0".equals(tag)) {
          return new TapToRetryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tap_to_retry is invalid. Received: " + tag);
      }
      case  LAYOUT_TAPTORETRYNOBACKGROUND: {
        if ("layout/tap_to_retry_no_background_0".equals(tag)) {
          return new TapToRetryNoBackgroundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tap_to_retry_no_background is invalid. Received: " + tag);
      }
      case  LAYOUT_THEONEPINITEM: {
        if ("layout/the_one_pin_item_0".equals(tag)) {
          return new TheOnePinItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for the_one_pin_item is invalid. Received: " + tag);
      }
      case  LAYOUT_THEONEVERIFYWITHPASSWORD: {
        if ("layout/the_one_verify_with_password_0".equals(tag)) {
          return new TheOneVerifyWithPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for the_one_verify_with_password is invalid. Received: " + tag);
      }
      case  LAYOUT_THEONEVERIFYWITHPIN: {
        if ("layout/the_one_verify_with_pin_0".equals(tag)) {
          return new TheOneVerifyWithPinBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for the_one_verify_with_pin is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARCONTACTROOT: {
        if ("layout/toolbar_contact_root_0".equals(tag)) {
          return new ToolbarContactRootBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_contact_root is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARLARGETITLEWITHACTIONBUTTON: {
        if ("layout/toolbar_large_title_with_action_button_0".equals(tag)) {
          return new ToolbarLargeTitleWithActionButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_large_title_with_action_button is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARMYLISTROOT: {
        if ("layout/toolbar_my_list_root_0".equals(tag)) {
          return new ToolbarMyListRootBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_my_list_root is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARMYSHELFROOT: {
        if ("layout/toolbar_my_shelf_root_0".equals(tag)) {
          return new ToolbarMyShelfRootBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_my_shelf_root is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARSTOREMAIN: {
        if ("layout/toolbar_store_main_0".equals(tag)) {
          return new ToolbarStoreMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_store_main is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARTABLAYOUT: {
        if ("layout/toolbar_tab_layout_0".equals(tag)) {
          return new ToolbarTabLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_tab_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARTITLEWITHACTIONBUTTON: {
        if ("layout/toolbar_title_with_action_button_0".equals(tag)) {
          return new ToolbarTitleWithActionButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_title_with_action_button is invalid. Received: " + tag);
      }
      case  LAYOUT_TOPCOMMENTHEADER: {
        if ("layout/top_comment_header_0".equals(tag)) {
          return new TopCommentHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for top_comment_header is invalid. Received: " + tag);
      }
      case  LAYOUT_USEPUBLISHERSTAMPADAPTERITEM: {
        if ("layout/use_publisher_stamp_adapter_item_0".equals(tag)) {
          return new UsePublisherStampAdapterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for use_publisher_stamp_adapter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_WEBVIEWCLIENTLAYOUT: {
        if ("layout/webviewclientlayout_0".equals(tag)) {
          return new WebviewclientlayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for webviewclientlayout is invalid. Received: " + tag);
      }
      case  LAYOUT_ZBARSCANNERLAYOUT: {
        if ("layout/zbarscannerlayout_0".equals(tag)) {
          return new ZbarscannerlayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for zbarscannerlayout is invalid. Received: " + tag);
      }
      // Local 375, the highest number. Only the layout-v11 tag is accepted, and it builds
      // ZbarScannerLayoutTabletBinding.
      case  LAYOUT_ZBARSCANNERLAYOUTTABLET: {
        if ("layout-v11/zbarscannerlayouttablet_0".equals(tag)) {
          return new ZbarScannerLayoutTabletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for zbarscannerlayouttablet is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers outside 351 to 375.
    return null;
  }

  /**
   * Reverse of the tag matching: turns a view tag string into its R.layout value, with 0 meaning
   * "unknown to this mapper".
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so that holder class is not
    // initialized by such a call.
    if (tag == null) {
      return 0;
    }
    // Folder variants give the same result. Both layout/bookdetail_category_0 and
    // layout-sw600dp/bookdetail_category_0 return R.layout.bookdetail_category. A plain layout/
    // tag for any of the four v11-only layouts finds no key and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer, which is turned into 0 here. Returning it directly would
    // unbox null into the int result and throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding id, or null for any id not among the seven keys in
   * InnerBrLookup, since SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Kept in a nested holder class, so its table is built only when convertBrIdToString first reads
   * it, following the JVM's class-initialization rules.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 7 equals the number of puts below. The keys are sparse, and a SparseArray stores
     * only the listed ids, with no slots for the gaps between them.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Each listed id has exactly one name. An id between the listed ones, for example 2 or 31,
      // has no entry and yields null.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(30, "presenter");
      sKeys.put(42, "showSpoiled");
      sKeys.put(44, "state");
      sKeys.put(51, "commentCount");
      sKeys.put(57, "viewModel");
    }
  }

  /**
   * Same lazy holder pattern as InnerBrLookup: its static block runs on the first getLayoutId call
   * with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 378 is the 375 layouts plus 3 extra sw600dp keys (bookdetail_category, bookdetail_publisher,
     * download_file_snackbar). With the default load factor of 0.75, a requested capacity of 378
     * rounds up to a 512-slot table with a resize threshold of 384, so all 378 entries fit without
     * rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(378);

    static {
      // Keys are the exact tag strings the createBindingGroup methods compare against, and values
      // are R.layout values, not local numbers. A key here without a matching case would return an
      // id whose binding then fails with IllegalArgumentException.
      sKeys.put("layout/activity_audio_book_0", com.belroto.meb.R.layout.activity_audio_book);
      sKeys.put("layout/activity_contact_us_0", com.belroto.meb.R.layout.activity_contact_us);
      sKeys.put("layout/activity_create_user_0", com.belroto.meb.R.layout.activity_create_user);
      sKeys.put("layout/activity_full_review_0", com.belroto.meb.R.layout.activity_full_review);
      // Distinct from the layout/main_0 key further down. The two tags resolve to different
      // layouts.
      sKeys.put("layout/activity_main_0", com.belroto.meb.R.layout.activity_main);
      sKeys.put("layout/activity_notification_settings_0", com.belroto.meb.R.layout.activity_notification_settings);
      sKeys.put("layout/activity_see_all_should_review_0", com.belroto.meb.R.layout.activity_see_all_should_review);
      sKeys.put("layout/activity_see_all_should_tag_book_0", com.belroto.meb.R.layout.activity_see_all_should_tag_book);
      sKeys.put("layout/activity_simple_frame_0", com.belroto.meb.R.layout.activity_simple_frame);
      sKeys.put("layout/activity_store_search_main_new_0", com.belroto.meb.R.layout.activity_store_search_main_new);
      sKeys.put("layout/add_comment_box_0", com.belroto.meb.R.layout.add_comment_box);
      sKeys.put("layout/all_review_not_found_0", com.belroto.meb.R.layout.all_review_not_found);
      sKeys.put("layout/audio_book_chapter_list_item_0", com.belroto.meb.R.layout.audio_book_chapter_list_item);
      sKeys.put("layout/available_shortcut_0", com.belroto.meb.R.layout.available_shortcut);
      sKeys.put("layout/badge_download_list_0", com.belroto.meb.R.layout.badge_download_list);
      sKeys.put("layout/badge_notification_0", com.belroto.meb.R.layout.badge_notification);
      sKeys.put("layout/banner_slider_view_0", com.belroto.meb.R.layout.banner_slider_view);
      sKeys.put("layout/bindable_horizontal_recyclerview_layout_0", com.belroto.meb.R.layout.bindable_horizontal_recyclerview_layout);
      sKeys.put("layout/bindable_recyclerview_layout_0", com.belroto.meb.R.layout.bindable_recyclerview_layout);
      sKeys.put("layout/book_thumbnail_adapter_item_0", com.belroto.meb.R.layout.book_thumbnail_adapter_item);
      sKeys.put("layout/bookdetail_adapter_item_0", com.belroto.meb.R.layout.bookdetail_adapter_item);
      sKeys.put("layout/bookdetail_add_comment_item_0", com.belroto.meb.R.layout.bookdetail_add_comment_item);
      sKeys.put("layout/bookdetail_author_0", com.belroto.meb.R.layout.bookdetail_author);
      sKeys.put("layout/bookdetail_author_item_0", com.belroto.meb.R.layout.bookdetail_author_item);
      sKeys.put("layout/bookdetail_buy_and_sample_0", com.belroto.meb.R.layout.bookdetail_buy_and_sample);
      sKeys.put("layout/bookdetail_category_0", com.belroto.meb.R.layout.bookdetail_category);
      // Second key for the same value as the line before. Both bookdetail_category tags resolve to
      // one layout id.
      sKeys.put("layout-sw600dp/bookdetail_category_0", com.belroto.meb.R.layout.bookdetail_category);
      sKeys.put("layout/bookdetail_comma_item_0", com.belroto.meb.R.layout.bookdetail_comma_item);
      sKeys.put("layout/bookdetail_cover_0", com.belroto.meb.R.layout.bookdetail_cover);
      sKeys.put("layout/bookdetail_cover_item_mobile_0", com.belroto.meb.R.layout.bookdetail_cover_item_mobile);
      sKeys.put("layout/bookdetail_cover_item_tablet_0", com.belroto.meb.R.layout.bookdetail_cover_item_tablet);
      sKeys.put("layout/bookdetail_description_item_0", com.belroto.meb.R.layout.bookdetail_description_item);
      sKeys.put("layout/bookdetail_detail_0", com.belroto.meb.R.layout.bookdetail_detail);
      sKeys.put("layout/bookdetail_detail_item_0", com.belroto.meb.R.layout.bookdetail_detail_item);
      sKeys.put("layout/bookdetail_divider_0", com.belroto.meb.R.layout.bookdetail_divider);
      sKeys.put("layout/bookdetail_hall_of_fame_badge_0", com.belroto.meb.R.layout.bookdetail_hall_of_fame_badge);
      sKeys.put("layout/bookdetail_horizontal_items_0", com.belroto.meb.R.layout.bookdetail_horizontal_items);
      sKeys.put("layout/bookdetail_horizontal_space_0", com.belroto.meb.R.layout.bookdetail_horizontal_space);
      sKeys.put("layout/bookdetail_loading_0", com.belroto.meb.R.layout.bookdetail_loading);
      sKeys.put("layout/bookdetail_menu_0", com.belroto.meb.R.layout.bookdetail_menu);
      sKeys.put("layout/bookdetail_menu_item_0", com.belroto.meb.R.layout.bookdetail_menu_item);
      sKeys.put("layout/bookdetail_not_allow_comment_item_0", com.belroto.meb.R.layout.bookdetail_not_allow_comment_item);
      sKeys.put("layout/bookdetail_picked_comment_item_0", com.belroto.meb.R.layout.bookdetail_picked_comment_item);
      sKeys.put("layout/bookdetail_privilege_benefit_from_privilege_head_condition_item_0", com.belroto.meb.R.layout.bookdetail_privilege_benefit_from_privilege_head_condition_item);
      sKeys.put("layout/bookdetail_privilege_benefit_from_privilege_item_0", com.belroto.meb.R.layout.bookdetail_privilege_benefit_from_privilege_item);
      sKeys.put("layout/bookdetail_privilege_horizontal_0", com.belroto.meb.R.layout.bookdetail_privilege_horizontal);
      sKeys.put("layout/bookdetail_privilege_item_card_0", com.belroto.meb.R.layout.bookdetail_privilege_item_card);
      sKeys.put("layout/bookdetail_privilege_mobile_item_card_0", com.belroto.meb.R.layout.bookdetail_privilege_mobile_item_card);
      sKeys.put("layout/bookdetail_promotion_discount_item_0", com.belroto.meb.R.layout.bookdetail_promotion_discount_item);
      sKeys.put("layout/bookdetail_promotion_discount_item_content_left_0", com.belroto.meb.R.layout.bookdetail_promotion_discount_item_content_left);
      sKeys.put("layout/bookdetail_promotion_discount_item_content_right_0", com.belroto.meb.R.layout.bookdetail_promotion_discount_item_content_right);
      sKeys.put("layout/bookdetail_promotion_free_item_0", com.belroto.meb.R.layout.bookdetail_promotion_free_item);
      sKeys.put("layout/bookdetail_promotion_free_item_content_left_0", com.belroto.meb.R.layout.bookdetail_promotion_free_item_content_left);
      sKeys.put("layout/bookdetail_promotion_free_item_content_right_0", com.belroto.meb.R.layout.bookdetail_promotion_free_item_content_right);
      sKeys.put("layout/bookdetail_promotion_header_0", com.belroto.meb.R.layout.bookdetail_promotion_header);
      sKeys.put("layout/bookdetail_promotion_item_item_0", com.belroto.meb.R.layout.bookdetail_promotion_item_item);
      sKeys.put("layout/bookdetail_promotion_item_item_content_left_0", com.belroto.meb.R.layout.bookdetail_promotion_item_item_content_left);
      sKeys.put("layout/bookdetail_promotion_item_item_content_right_0", com.belroto.meb.R.layout.bookdetail_promotion_item_item_content_right);
      sKeys.put("layout/bookdetail_promotion_limited_item_0", com.belroto.meb.R.layout.bookdetail_promotion_limited_item);
      sKeys.put("layout/bookdetail_promotion_publisher_stamp_item_0", com.belroto.meb.R.layout.bookdetail_promotion_publisher_stamp_item);
      sKeys.put("layout/bookdetail_promotion_publisher_stamp_item_content_left_0", com.belroto.meb.R.layout.bookdetail_promotion_publisher_stamp_item_content_left);
      sKeys.put("layout/bookdetail_promotion_publisher_stamp_item_content_right_0", com.belroto.meb.R.layout.bookdetail_promotion_publisher_stamp_item_content_right);
      sKeys.put("layout/bookdetail_promotions_horizontal_0", com.belroto.meb.R.layout.bookdetail_promotions_horizontal);
      sKeys.put("layout/bookdetail_publisher_0", com.belroto.meb.R.layout.bookdetail_publisher);
      // Second key for bookdetail_publisher, resolving to the same id as its default-folder tag.
      sKeys.put("layout-sw600dp/bookdetail_publisher_0", com.belroto.meb.R.layout.bookdetail_publisher);
      sKeys.put("layout/bookdetail_rating_0", com.belroto.meb.R.layout.bookdetail_rating);
      sKeys.put("layout/bookdetail_tag_item_0", com.belroto.meb.R.layout.bookdetail_tag_item);
      sKeys.put("layout/bookdetail_tags_item_0", com.belroto.meb.R.layout.bookdetail_tags_item);
      sKeys.put("layout/bookdetail_tap_to_retry_0", com.belroto.meb.R.layout.bookdetail_tap_to_retry);
      sKeys.put("layout/bookdetail_title_0", com.belroto.meb.R.layout.bookdetail_title);
      sKeys.put("layout/bookdetail_title_item_0", com.belroto.meb.R.layout.bookdetail_title_item);
      sKeys.put("layout/bookdetail_youtube_0", com.belroto.meb.R.layout.bookdetail_youtube);
      sKeys.put("layout/bottom_action_bar_download_list_0", com.belroto.meb.R.layout.bottom_action_bar_download_list);
      sKeys.put("layout/bottom_action_bar_edit_my_collection_0", com.belroto.meb.R.layout.bottom_action_bar_edit_my_collection);
      sKeys.put("layout/bottom_action_bar_my_shelf_0", com.belroto.meb.R.layout.bottom_action_bar_my_shelf);
      sKeys.put("layout/bottom_menu_my_cart_0", com.belroto.meb.R.layout.bottom_menu_my_cart);
      sKeys.put("layout/bottom_menu_my_cart_stamp_adapter_item_0", com.belroto.meb.R.layout.bottom_menu_my_cart_stamp_adapter_item);
      sKeys.put("layout/buffet_banner_detail_subscribe_adapter_item_0", com.belroto.meb.R.layout.buffet_banner_detail_subscribe_adapter_item);
      sKeys.put("layout/buffet_banner_detail_unsubscribe_adapter_item_0", com.belroto.meb.R.layout.buffet_banner_detail_unsubscribe_adapter_item);
      sKeys.put("layout/button_accept_0", com.belroto.meb.R.layout.button_accept);
      sKeys.put("layout/buttons_0", com.belroto.meb.R.layout.buttons);
      sKeys.put("layout/buy_with_meb_coin_dialog_footer_0", com.belroto.meb.R.layout.buy_with_meb_coin_dialog_footer);
      sKeys.put("layout/buydialoglayout_0", com.belroto.meb.R.layout.buydialoglayout);
      sKeys.put("layout/campaign_header_adapter_item_0", com.belroto.meb.R.layout.campaign_header_adapter_item);
      sKeys.put("layout/category_date_filter_adapter_item_0", com.belroto.meb.R.layout.category_date_filter_adapter_item);
      sKeys.put("layout/category_list_view_group_0", com.belroto.meb.R.layout.category_list_view_group);
      sKeys.put("layout/comment_author_0", com.belroto.meb.R.layout.comment_author);
      sKeys.put("layout/content_not_found_0", com.belroto.meb.R.layout.content_not_found);
      sKeys.put("layout/detail_cover_serie_0", com.belroto.meb.R.layout.detail_cover_serie);
      sKeys.put("layout/dialog_action_0", com.belroto.meb.R.layout.dialog_action);
      sKeys.put("layout/dialog_add_and_delete_wish_0", com.belroto.meb.R.layout.dialog_add_and_delete_wish);
      sKeys.put("layout/dialog_add_to_cart_0", com.belroto.meb.R.layout.dialog_add_to_cart);
      sKeys.put("layout/dialog_alert_adult_0", com.belroto.meb.R.layout.dialog_alert_adult);
      sKeys.put("layout/dialog_archive_action_0", com.belroto.meb.R.layout.dialog_archive_action);
      sKeys.put("layout/dialog_blocking_view_0", com.belroto.meb.R.layout.dialog_blocking_view);
      sKeys.put("layout/dialog_button_follow_0", com.belroto.meb.R.layout.dialog_button_follow);
      sKeys.put("layout/dialog_buy_all_series_0", com.belroto.meb.R.layout.dialog_buy_all_series);
      sKeys.put("layout/dialog_buy_all_series_item_0", com.belroto.meb.R.layout.dialog_buy_all_series_item);
      sKeys.put("layout/dialog_buy_buffet_0", com.belroto.meb.R.layout.dialog_buy_buffet);
      sKeys.put("layout/dialog_buy_or_redeem_the_one_0", com.belroto.meb.R.layout.dialog_buy_or_redeem_the_one);
      sKeys.put("layout/dialog_confirm_buy_with_the_one_0", com.belroto.meb.R.layout.dialog_confirm_buy_with_the_one);
      sKeys.put("layout/dialog_confirm_password_0", com.belroto.meb.R.layout.dialog_confirm_password);
      sKeys.put("layout/dialog_consent_agreement_list_0", com.belroto.meb.R.layout.dialog_consent_agreement_list);
      sKeys.put("layout/dialog_create_collection_0", com.belroto.meb.R.layout.dialog_create_collection);
      sKeys.put("layout/dialog_eink_base_recyclerview_0", com.belroto.meb.R.layout.dialog_eink_base_recyclerview);
      sKeys.put("layout/dialog_enter_gift_code_0", com.belroto.meb.R.layout.dialog_enter_gift_code);
      sKeys.put("layout/dialog_fail_layout_0", com.belroto.meb.R.layout.dialog_fail_layout);
      sKeys.put("layout/dialog_fragment_personalize_0", com.belroto.meb.R.layout.dialog_fragment_personalize);
      sKeys.put("layout/dialog_fragment_with_title_layout_0", com.belroto.meb.R.layout.dialog_fragment_with_title_layout);
      // Only the v11 tag is a key for this layout, matching the single tag accepted in
      // createBindingGroup3.
      sKeys.put("layout-v11/dialog_fragment_write_comment_0", com.belroto.meb.R.layout.dialog_fragment_write_comment);
      sKeys.put("layout/dialog_get_sample_book_0", com.belroto.meb.R.layout.dialog_get_sample_book);
      sKeys.put("layout/dialog_in_app_pending_0", com.belroto.meb.R.layout.dialog_in_app_pending);
      sKeys.put("layout/dialog_loading_0", com.belroto.meb.R.layout.dialog_loading);
      sKeys.put("layout/dialog_manage_book_0", com.belroto.meb.R.layout.dialog_manage_book);
      sKeys.put("layout/dialog_manage_book_item_action_0", com.belroto.meb.R.layout.dialog_manage_book_item_action);
      sKeys.put("layout/dialog_manage_book_item_blank_0", com.belroto.meb.R.layout.dialog_manage_book_item_blank);
      sKeys.put("layout/dialog_manage_book_recyclerview_item_create_collection_0", com.belroto.meb.R.layout.dialog_manage_book_recyclerview_item_create_collection);
      sKeys.put("layout/dialog_manage_book_recyclerview_item_select_collection_0", com.belroto.meb.R.layout.dialog_manage_book_recyclerview_item_select_collection);
      sKeys.put("layout/dialog_manage_mycloud_0", com.belroto.meb.R.layout.dialog_manage_mycloud);
      sKeys.put("layout/dialog_manage_mycloud_delete_all_free_action_0", com.belroto.meb.R.layout.dialog_manage_mycloud_delete_all_free_action);
      sKeys.put("layout/dialog_manage_mycloud_restore_all_action_0", com.belroto.meb.R.layout.dialog_manage_mycloud_restore_all_action);
      sKeys.put("layout/dialog_meb_stamp_info_0", com.belroto.meb.R.layout.dialog_meb_stamp_info);
      sKeys.put("layout/dialog_multi_option_menu_item_0", com.belroto.meb.R.layout.dialog_multi_option_menu_item);
      sKeys.put("layout/dialog_pay_flexible_price_0", com.belroto.meb.R.layout.dialog_pay_flexible_price);
      sKeys.put("layout/dialog_picked_comment_0", com.belroto.meb.R.layout.dialog_picked_comment);
      sKeys.put("layout/dialog_popup_info_layout_0", com.belroto.meb.R.layout.dialog_popup_info_layout);
      sKeys.put("layout/dialog_preferred_reading_format_0", com.belroto.meb.R.layout.dialog_preferred_reading_format);
      sKeys.put("layout/dialog_privilege_detail_0", com.belroto.meb.R.layout.dialog_privilege_detail);
      sKeys.put("layout/dialog_promotion_sale_out_0", com.belroto.meb.R.layout.dialog_promotion_sale_out);
      sKeys.put("layout/dialog_redeem_the_one_point_success_0", com.belroto.meb.R.layout.dialog_redeem_the_one_point_success);
      sKeys.put("layout/dialog_request_password_0", com.belroto.meb.R.layout.dialog_request_password);
      sKeys.put("layout/dialog_request_username_0", com.belroto.meb.R.layout.dialog_request_username);
      sKeys.put("layout/dialog_select_buy_book_0", com.belroto.meb.R.layout.dialog_select_buy_book);
      sKeys.put("layout/dialog_select_color_0", com.belroto.meb.R.layout.dialog_select_color);
      sKeys.put("layout/dialog_select_conflicts_collection_0", com.belroto.meb.R.layout.dialog_select_conflicts_collection);
      sKeys.put("layout/dialog_share_0", com.belroto.meb.R.layout.dialog_share);
      sKeys.put("layout/dialog_similar_book_0", com.belroto.meb.R.layout.dialog_similar_book);
      sKeys.put("layout/dialog_similar_book_cell_0", com.belroto.meb.R.layout.dialog_similar_book_cell);
      sKeys.put("layout/dialog_similar_book_page_0", com.belroto.meb.R.layout.dialog_similar_book_page);
      sKeys.put("layout/dialog_simple_text_0", com.belroto.meb.R.layout.dialog_simple_text);
      sKeys.put("layout/dialog_subscribe_0", com.belroto.meb.R.layout.dialog_subscribe);
      sKeys.put("layout/dialog_subscribe_the_one_0", com.belroto.meb.R.layout.dialog_subscribe_the_one);
      // v11-only key, matching the single accepted tag for dialog_success_layout.
      sKeys.put("layout-v11/dialog_success_layout_0", com.belroto.meb.R.layout.dialog_success_layout);
      sKeys.put("layout/dialog_tap_to_retry_0", com.belroto.meb.R.layout.dialog_tap_to_retry);
      sKeys.put("layout/dialog_toc_0", com.belroto.meb.R.layout.dialog_toc);
      sKeys.put("layout/dialog_toc_item_0", com.belroto.meb.R.layout.dialog_toc_item);
      sKeys.put("layout/dialog_transaction_failure_0", com.belroto.meb.R.layout.dialog_transaction_failure);
      sKeys.put("layout/dialog_warning_data_usage_0", com.belroto.meb.R.layout.dialog_warning_data_usage);
      sKeys.put("layout/dialog_zoom_0", com.belroto.meb.R.layout.dialog_zoom);
      sKeys.put("layout/discount_price_layout_0", com.belroto.meb.R.layout.discount_price_layout);
      sKeys.put("layout/dotted_line_view_0", com.belroto.meb.R.layout.dotted_line_view);
      sKeys.put("layout/download_file_snackbar_0", com.belroto.meb.R.layout.download_file_snackbar);
      // Second key for download_file_snackbar, resolving to the same id as its default-folder tag.
      sKeys.put("layout-sw600dp/download_file_snackbar_0", com.belroto.meb.R.layout.download_file_snackbar);
      sKeys.put("layout/edit_meb_stamp_dialog_0", com.belroto.meb.R.layout.edit_meb_stamp_dialog);
      sKeys.put("layout/eink_base_recyclerview_0", com.belroto.meb.R.layout.eink_base_recyclerview);
      sKeys.put("layout/eink_dialog_loading_0", com.belroto.meb.R.layout.eink_dialog_loading);
      sKeys.put("layout/eink_dialog_reader_view_zoom_0", com.belroto.meb.R.layout.eink_dialog_reader_view_zoom);
      sKeys.put("layout/eink_expire_date_badge_large_0", com.belroto.meb.R.layout.eink_expire_date_badge_large);
      sKeys.put("layout/eink_myshelf_badge_large_0", com.belroto.meb.R.layout.eink_myshelf_badge_large);
      sKeys.put("layout/einkbuttons_0", com.belroto.meb.R.layout.einkbuttons);
      sKeys.put("layout/empty_layout_0", com.belroto.meb.R.layout.empty_layout);
      sKeys.put("layout/empty_view_0", com.belroto.meb.R.layout.empty_view);
      sKeys.put("layout/epubcontrollerlayout_0", com.belroto.meb.R.layout.epubcontrollerlayout);
      sKeys.put("layout/epubcontrollerlayouttablet_0", com.belroto.meb.R.layout.epubcontrollerlayouttablet);
      sKeys.put("layout/expire_date_badge_0", com.belroto.meb.R.layout.expire_date_badge);
      sKeys.put("layout/floating_action_bar_my_shelf_0", com.belroto.meb.R.layout.floating_action_bar_my_shelf);
      sKeys.put("layout/floating_button_download_0", com.belroto.meb.R.layout.floating_button_download);
      sKeys.put("layout/flow_layout_adapter_item_0", com.belroto.meb.R.layout.flow_layout_adapter_item);
      sKeys.put("layout/fragment_advance_search_0", com.belroto.meb.R.layout.fragment_advance_search);
      sKeys.put("layout/fragment_advance_search_categories_0", com.belroto.meb.R.layout.fragment_advance_search_categories);
      sKeys.put("layout/fragment_advance_search_category_groups_0", com.belroto.meb.R.layout.fragment_advance_search_category_groups);
      sKeys.put("layout/fragment_advance_search_select_content_type_0", com.belroto.meb.R.layout.fragment_advance_search_select_content_type);
      sKeys.put("layout/fragment_ar_0", com.belroto.meb.R.layout.fragment_ar);
      sKeys.put("layout/fragment_audio_book_0", com.belroto.meb.R.layout.fragment_audio_book);
      sKeys.put("layout/fragment_audio_book_chapter_list_0", com.belroto.meb.R.layout.fragment_audio_book_chapter_list);
      sKeys.put("layout/fragment_base_my_book_0", com.belroto.meb.R.layout.fragment_base_my_book);
      sKeys.put("layout/fragment_book_detail_load_more_0", com.belroto.meb.R.layout.fragment_book_detail_load_more);
      sKeys.put("layout/fragment_book_detail_pager_0", com.belroto.meb.R.layout.fragment_book_detail_pager);
      sKeys.put("layout/fragment_book_detail_root_layout_0", com.belroto.meb.R.layout.fragment_book_detail_root_layout);
      sKeys.put("layout/fragment_book_detail_tap_to_retry_0", com.belroto.meb.R.layout.fragment_book_detail_tap_to_retry);
      sKeys.put("layout/fragment_change_password_0", com.belroto.meb.R.layout.fragment_change_password);
      sKeys.put("layout/fragment_collapsing_app_bar_0", com.belroto.meb.R.layout.fragment_collapsing_app_bar);
      sKeys.put("layout/fragment_contact_root_0", com.belroto.meb.R.layout.fragment_contact_root);
      sKeys.put("layout/fragment_detail_series_0", com.belroto.meb.R.layout.fragment_detail_series);
      sKeys.put("layout/fragment_download_list_0", com.belroto.meb.R.layout.fragment_download_list);
      sKeys.put("layout/fragment_edit_mylist_0", com.belroto.meb.R.layout.fragment_edit_mylist);
      sKeys.put("layout/fragment_edit_profile_0", com.belroto.meb.R.layout.fragment_edit_profile);
      sKeys.put("layout/fragment_in_app_purchase_items_0", com.belroto.meb.R.layout.fragment_in_app_purchase_items);
      sKeys.put("layout/fragment_my_cloud_0", com.belroto.meb.R.layout.fragment_my_cloud);
      sKeys.put("layout/fragment_my_collection_0", com.belroto.meb.R.layout.fragment_my_collection);
      sKeys.put("layout/fragment_my_list_main_0", com.belroto.meb.R.layout.fragment_my_list_main);
      sKeys.put("layout/fragment_newsfeed_popup_view_pager_0", com.belroto.meb.R.layout.fragment_newsfeed_popup_view_pager);
      sKeys.put("layout/fragment_non_swipable_view_pager_content_0", com.belroto.meb.R.layout.fragment_non_swipable_view_pager_content);
      sKeys.put("layout/fragment_notification_list_0", com.belroto.meb.R.layout.fragment_notification_list);
      sKeys.put("layout/fragment_notification_settings_0", com.belroto.meb.R.layout.fragment_notification_settings);
      sKeys.put("layout/fragment_recycler_view_0", com.belroto.meb.R.layout.fragment_recycler_view);
      sKeys.put("layout/fragment_recycler_view_card_background_0", com.belroto.meb.R.layout.fragment_recycler_view_card_background);
      sKeys.put("layout/fragment_recycler_view_with_title_0", com.belroto.meb.R.layout.fragment_recycler_view_with_title);
      sKeys.put("layout/fragment_register_account_0", com.belroto.meb.R.layout.fragment_register_account);
      sKeys.put("layout/fragment_see_all_shortcut_0", com.belroto.meb.R.layout.fragment_see_all_shortcut);
      sKeys.put("layout/fragment_setting_0", com.belroto.meb.R.layout.fragment_setting);
      sKeys.put("layout/fragment_setting_shortcut_0", com.belroto.meb.R.layout.fragment_setting_shortcut);
      sKeys.put("layout/fragment_simple_recycler_view_0", com.belroto.meb.R.layout.fragment_simple_recycler_view);
      sKeys.put("layout/fragment_store_search_tag_0", com.belroto.meb.R.layout.fragment_store_search_tag);
      sKeys.put("layout/fragment_store_single_search_0", com.belroto.meb.R.layout.fragment_store_single_search);
      sKeys.put("layout/fragment_tag_0", com.belroto.meb.R.layout.fragment_tag);
      sKeys.put("layout/fragment_view_pager_content_0", com.belroto.meb.R.layout.fragment_view_pager_content);
      sKeys.put("layout/fragment_webview_0", com.belroto.meb.R.layout.fragment_webview);
      sKeys.put("layout/fragment_with_view_pager_0", com.belroto.meb.R.layout.fragment_with_view_pager);
      sKeys.put("layout/item_divider_0", com.belroto.meb.R.layout.item_divider);
      sKeys.put("layout/layout_assign_tag_item_0", com.belroto.meb.R.layout.layout_assign_tag_item);
      sKeys.put("layout/layout_loadmore_progress_0", com.belroto.meb.R.layout.layout_loadmore_progress);
      sKeys.put("layout/layout_my_assigned_tag_item_0", com.belroto.meb.R.layout.layout_my_assigned_tag_item);
      sKeys.put("layout/layout_mytag_recommended_tag_item_0", com.belroto.meb.R.layout.layout_mytag_recommended_tag_item);
      sKeys.put("layout/layout_not_found_content_cell_0", com.belroto.meb.R.layout.layout_not_found_content_cell);
      sKeys.put("layout/layout_store_search_assign_tag_item_0", com.belroto.meb.R.layout.layout_store_search_assign_tag_item);
      sKeys.put("layout/layout_store_tag_item_0", com.belroto.meb.R.layout.layout_store_tag_item);
      sKeys.put("layout/layout_top_assigned_tag_item_0", com.belroto.meb.R.layout.layout_top_assigned_tag_item);
      sKeys.put("layout/limit_time_badge_0", com.belroto.meb.R.layout.limit_time_badge);
      sKeys.put("layout/list_dialog_recycler_view_layout_0", com.belroto.meb.R.layout.list_dialog_recycler_view_layout);
      sKeys.put("layout/list_popup_dialog_view_0", com.belroto.meb.R.layout.list_popup_dialog_view);
      sKeys.put("layout/loading_indicator_0", com.belroto.meb.R.layout.loading_indicator);
      sKeys.put("layout/loading_spinner_0", com.belroto.meb.R.layout.loading_spinner);
      sKeys.put("layout/loading_spinner_with_background_0", com.belroto.meb.R.layout.loading_spinner_with_background);
      // Key for the layout named "main", separate from activity_main's key.
      sKeys.put("layout/main_0", com.belroto.meb.R.layout.main);
      sKeys.put("layout/main_login_0", com.belroto.meb.R.layout.main_login);
      sKeys.put("layout/manage_storage_file_dialog_layout_0", com.belroto.meb.R.layout.manage_storage_file_dialog_layout);
      sKeys.put("layout/meb_login_panel_0", com.belroto.meb.R.layout.meb_login_panel);
      sKeys.put("layout/mebfbreaderlayout_0", com.belroto.meb.R.layout.mebfbreaderlayout);
      sKeys.put("layout/mebfbreaderlayouttablet_0", com.belroto.meb.R.layout.mebfbreaderlayouttablet);
      sKeys.put("layout/move_storage_file_dialog_layout_0", com.belroto.meb.R.layout.move_storage_file_dialog_layout);
      sKeys.put("layout/my_assigned_tag_section_header_0", com.belroto.meb.R.layout.my_assigned_tag_section_header);
      sKeys.put("layout/my_cart_text_info_layout_0", com.belroto.meb.R.layout.my_cart_text_info_layout);
      sKeys.put("layout/my_cart_text_warning_layout_0", com.belroto.meb.R.layout.my_cart_text_warning_layout);
      // v11-only key, matching the single accepted tag for mycartlayout.
      sKeys.put("layout-v11/mycartlayout_0", com.belroto.meb.R.layout.mycartlayout);
      sKeys.put("layout/myshelf_badge_0", com.belroto.meb.R.layout.myshelf_badge);
      sKeys.put("layout/new_store_banner_adapter_item_0", com.belroto.meb.R.layout.new_store_banner_adapter_item);
      sKeys.put("layout/new_store_book_cell_adapter_item_0", com.belroto.meb.R.layout.new_store_book_cell_adapter_item);
      sKeys.put("layout/new_store_group_book_cell_adapter_item_0", com.belroto.meb.R.layout.new_store_group_book_cell_adapter_item);
      sKeys.put("layout/new_store_loading_book_cell_adapter_item_0", com.belroto.meb.R.layout.new_store_loading_book_cell_adapter_item);
      sKeys.put("layout/new_store_menu_hit_adapter_item_0", com.belroto.meb.R.layout.new_store_menu_hit_adapter_item);
      sKeys.put("layout/new_store_mini_banner_adapter_item_0", com.belroto.meb.R.layout.new_store_mini_banner_adapter_item);
      sKeys.put("layout/new_store_promotion_book_cell_adapter_item_0", com.belroto.meb.R.layout.new_store_promotion_book_cell_adapter_item);
      sKeys.put("layout/new_store_promotion_campaign_cell_adapter_item_0", com.belroto.meb.R.layout.new_store_promotion_campaign_cell_adapter_item);
      sKeys.put("layout/new_store_promotion_campaign_not_start_cell_adapter_item_0", com.belroto.meb.R.layout.new_store_promotion_campaign_not_start_cell_adapter_item);
      sKeys.put("layout/newmycartlayout_0", com.belroto.meb.R.layout.newmycartlayout);
      sKeys.put("layout/newmycartrowlayout_0", com.belroto.meb.R.layout.newmycartrowlayout);
      sKeys.put("layout/normal_price_layout_0", com.belroto.meb.R.layout.normal_price_layout);
      sKeys.put("layout/online_cart_hint_adapter_item_0", com.belroto.meb.R.layout.online_cart_hint_adapter_item);
      sKeys.put("layout/other_login_0", com.belroto.meb.R.layout.other_login);
      sKeys.put("layout/other_login_the_one_0", com.belroto.meb.R.layout.other_login_the_one);
      sKeys.put("layout/pay_with_meb_coin_dialog_0", com.belroto.meb.R.layout.pay_with_meb_coin_dialog);
      sKeys.put("layout/pay_with_t1c_dialog_0", com.belroto.meb.R.layout.pay_with_t1c_dialog);
      sKeys.put("layout/picked_comment_0", com.belroto.meb.R.layout.picked_comment);
      sKeys.put("layout/picked_comment_detail_0", com.belroto.meb.R.layout.picked_comment_detail);
      sKeys.put("layout/picked_comment_loading_adapter_item_0", com.belroto.meb.R.layout.picked_comment_loading_adapter_item);
      sKeys.put("layout/picked_comment_tablet_0", com.belroto.meb.R.layout.picked_comment_tablet);
      sKeys.put("layout/picked_comment_tap_to_retry_adapter_item_0", com.belroto.meb.R.layout.picked_comment_tap_to_retry_adapter_item);
      sKeys.put("layout/rating_only_recyclerview_0", com.belroto.meb.R.layout.rating_only_recyclerview);
      sKeys.put("layout/reader_bookmark_layout_0", com.belroto.meb.R.layout.reader_bookmark_layout);
      sKeys.put("layout/reader_bookmark_recycler_item_layout_0", com.belroto.meb.R.layout.reader_bookmark_recycler_item_layout);
      sKeys.put("layout/reader_end_of_book_back_to_shelf_layout_0", com.belroto.meb.R.layout.reader_end_of_book_back_to_shelf_layout);
      sKeys.put("layout/reader_end_of_book_follow_layout_0", com.belroto.meb.R.layout.reader_end_of_book_follow_layout);
      sKeys.put("layout/reader_end_of_book_go_to_book_item_layout_0", com.belroto.meb.R.layout.reader_end_of_book_go_to_book_item_layout);
      sKeys.put("layout/reader_end_of_book_go_to_cover_layout_0", com.belroto.meb.R.layout.reader_end_of_book_go_to_cover_layout);
      sKeys.put("layout/reader_end_of_book_horizontal_list_layout_0", com.belroto.meb.R.layout.reader_end_of_book_horizontal_list_layout);
      sKeys.put("layout/reader_end_of_book_item_layout_0", com.belroto.meb.R.layout.reader_end_of_book_item_layout);
      sKeys.put("layout/reader_end_of_book_review_layout_0", com.belroto.meb.R.layout.reader_end_of_book_review_layout);
      sKeys.put("layout/reader_theme_selector_view_0", com.belroto.meb.R.layout.reader_theme_selector_view);
      sKeys.put("layout/recycler_item_comment_menu_0", com.belroto.meb.R.layout.recycler_item_comment_menu);
      sKeys.put("layout/recycler_item_default_list_popup_layout_0", com.belroto.meb.R.layout.recycler_item_default_list_popup_layout);
      sKeys.put("layout/recycler_item_picked_comment_cache_0", com.belroto.meb.R.layout.recycler_item_picked_comment_cache);
      sKeys.put("layout/recycler_item_see_all_picked_comment_0", com.belroto.meb.R.layout.recycler_item_see_all_picked_comment);
      sKeys.put("layout/recycler_item_see_all_picked_comment_tablet_0", com.belroto.meb.R.layout.recycler_item_see_all_picked_comment_tablet);
      sKeys.put("layout/recycler_item_see_all_tap_to_retry_picked_comment_tablet_0", com.belroto.meb.R.layout.recycler_item_see_all_tap_to_retry_picked_comment_tablet);
      sKeys.put("layout/recycler_item_toc_0", com.belroto.meb.R.layout.recycler_item_toc);
      sKeys.put("layout/recycler_view_item_my_cloud_back_list_0", com.belroto.meb.R.layout.recycler_view_item_my_cloud_back_list);
      sKeys.put("layout/recycler_view_item_my_cloud_book_list_0", com.belroto.meb.R.layout.recycler_view_item_my_cloud_book_list);
      sKeys.put("layout/recycler_view_item_my_cloud_book_pack_list_0", com.belroto.meb.R.layout.recycler_view_item_my_cloud_book_pack_list);
      sKeys.put("layout/recycler_view_item_my_shelf_back_grid_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_back_grid);
      sKeys.put("layout/recycler_view_item_my_shelf_back_list_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_back_list);
      sKeys.put("layout/recycler_view_item_my_shelf_book_grid_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_book_grid);
      sKeys.put("layout/recycler_view_item_my_shelf_book_large_cover_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_book_large_cover);
      sKeys.put("layout/recycler_view_item_my_shelf_book_list_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_book_list);
      sKeys.put("layout/recycler_view_item_my_shelf_book_pack_grid_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_book_pack_grid);
      sKeys.put("layout/recycler_view_item_my_shelf_book_pack_large_cover_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_book_pack_large_cover);
      sKeys.put("layout/recycler_view_item_my_shelf_book_pack_list_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_book_pack_list);
      sKeys.put("layout/recycler_view_item_my_shelf_row_margin_grid_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_row_margin_grid);
      sKeys.put("layout/recycler_view_item_my_shelf_row_margin_list_0", com.belroto.meb.R.layout.recycler_view_item_my_shelf_row_margin_list);
      sKeys.put("layout/recyclerview_buffet_button_with_the_one_point_0", com.belroto.meb.R.layout.recyclerview_buffet_button_with_the_one_point);
      sKeys.put("layout/recyclerview_epub_readerview_0", com.belroto.meb.R.layout.recyclerview_epub_readerview);
      sKeys.put("layout/recyclerview_item_advance_search_select_content_type_0", com.belroto.meb.R.layout.recyclerview_item_advance_search_select_content_type);
      sKeys.put("layout/recyclerview_item_comment_0", com.belroto.meb.R.layout.recyclerview_item_comment);
      sKeys.put("layout/recyclerview_item_comment_header_0", com.belroto.meb.R.layout.recyclerview_item_comment_header);
      sKeys.put("layout/recyclerview_item_comment_system_message_0", com.belroto.meb.R.layout.recyclerview_item_comment_system_message);
      sKeys.put("layout/recyclerview_item_deleted_comment_0", com.belroto.meb.R.layout.recyclerview_item_deleted_comment);
      sKeys.put("layout/recyclerview_item_dialog_action_0", com.belroto.meb.R.layout.recyclerview_item_dialog_action);
      sKeys.put("layout/recyclerview_item_download_list_0", com.belroto.meb.R.layout.recyclerview_item_download_list);
      sKeys.put("layout/recyclerview_item_gap_view_0", com.belroto.meb.R.layout.recyclerview_item_gap_view);
      sKeys.put("layout/recyclerview_item_in_app_purchase_0", com.belroto.meb.R.layout.recyclerview_item_in_app_purchase);
      sKeys.put("layout/recyclerview_item_loading_0", com.belroto.meb.R.layout.recyclerview_item_loading);
      sKeys.put("layout/recyclerview_item_loading_new_0", com.belroto.meb.R.layout.recyclerview_item_loading_new);
      sKeys.put("layout/recyclerview_item_my_collection_0", com.belroto.meb.R.layout.recyclerview_item_my_collection);
      sKeys.put("layout/recyclerview_item_newsfeed_0", com.belroto.meb.R.layout.recyclerview_item_newsfeed);
      sKeys.put("layout/recyclerview_item_newsfeed_popup_0", com.belroto.meb.R.layout.recyclerview_item_newsfeed_popup);
      sKeys.put("layout/recyclerview_item_notification2_0", com.belroto.meb.R.layout.recyclerview_item_notification2);
      sKeys.put("layout/recyclerview_item_personalize_0", com.belroto.meb.R.layout.recyclerview_item_personalize);
      sKeys.put("layout/recyclerview_item_promotion_ended_0", com.belroto.meb.R.layout.recyclerview_item_promotion_ended);
      sKeys.put("layout/recyclerview_item_rating_only_comment_0", com.belroto.meb.R.layout.recyclerview_item_rating_only_comment);
      sKeys.put("layout/recyclerview_item_reply_comment_0", com.belroto.meb.R.layout.recyclerview_item_reply_comment);
      sKeys.put("layout/recyclerview_item_reply_comment_deleted_0", com.belroto.meb.R.layout.recyclerview_item_reply_comment_deleted);
      sKeys.put("layout/recyclerview_item_search_category_0", com.belroto.meb.R.layout.recyclerview_item_search_category);
      sKeys.put("layout/recyclerview_item_search_category_group_0", com.belroto.meb.R.layout.recyclerview_item_search_category_group);
      sKeys.put("layout/recyclerview_item_search_history_header_0", com.belroto.meb.R.layout.recyclerview_item_search_history_header);
      sKeys.put("layout/recyclerview_item_search_input_0", com.belroto.meb.R.layout.recyclerview_item_search_input);
      sKeys.put("layout/recyclerview_item_search_invalid_length_0", com.belroto.meb.R.layout.recyclerview_item_search_invalid_length);
      sKeys.put("layout/recyclerview_item_search_not_found_0", com.belroto.meb.R.layout.recyclerview_item_search_not_found);
      sKeys.put("layout/recyclerview_item_search_result_header_0", com.belroto.meb.R.layout.recyclerview_item_search_result_header);
      sKeys.put("layout/recyclerview_item_search_suggestion_0", com.belroto.meb.R.layout.recyclerview_item_search_suggestion);
      sKeys.put("layout/recyclerview_item_setting_notification_0", com.belroto.meb.R.layout.recyclerview_item_setting_notification);
      sKeys.put("layout/recyclerview_item_subscribe_the_one_0", com.belroto.meb.R.layout.recyclerview_item_subscribe_the_one);
      sKeys.put("layout/recyclerview_item_tap_to_retry_0", com.belroto.meb.R.layout.recyclerview_item_tap_to_retry);
      sKeys.put("layout/recyclerview_mycart_see_all_button_adapteritem_0", com.belroto.meb.R.layout.recyclerview_mycart_see_all_button_adapteritem);
      sKeys.put("layout/recycleview_buffet_button_0", com.belroto.meb.R.layout.recycleview_buffet_button);
      sKeys.put("layout/recycleview_subscribe_0", com.belroto.meb.R.layout.recycleview_subscribe);
      sKeys.put("layout/scannerlayout_0", com.belroto.meb.R.layout.scannerlayout);
      sKeys.put("layout/search_short_cut_adapter_item_0", com.belroto.meb.R.layout.search_short_cut_adapter_item);
      sKeys.put("layout/serie_manage_wish_and_share_item_0", com.belroto.meb.R.layout.serie_manage_wish_and_share_item);
      sKeys.put("layout/setting_end_adapter_item_0", com.belroto.meb.R.layout.setting_end_adapter_item);
      sKeys.put("layout/setting_header_adapter_item_0", com.belroto.meb.R.layout.setting_header_adapter_item);
      sKeys.put("layout/setting_option_adapter_item_0", com.belroto.meb.R.layout.setting_option_adapter_item);
      sKeys.put("layout/setting_option_title_adapter_item_0", com.belroto.meb.R.layout.setting_option_title_adapter_item);
      sKeys.put("layout/setting_option_with_icon_adapter_icon_0", com.belroto.meb.R.layout.setting_option_with_icon_adapter_icon);
      sKeys.put("layout/setting_option_with_switch_adapter_item_0", com.belroto.meb.R.layout.setting_option_with_switch_adapter_item);
      sKeys.put("layout/setting_shortcut_color_item_0", com.belroto.meb.R.layout.setting_shortcut_color_item);
      sKeys.put("layout/setting_shortcut_select_category_adapter_item_0", com.belroto.meb.R.layout.setting_shortcut_select_category_adapter_item);
      sKeys.put("layout/shelf_filter_dialog_header_item_0", com.belroto.meb.R.layout.shelf_filter_dialog_header_item);
      sKeys.put("layout/shelf_filter_dialog_item_0", com.belroto.meb.R.layout.shelf_filter_dialog_item);
      sKeys.put("layout/shelf_filter_dialog_layout_0", com.belroto.meb.R.layout.shelf_filter_dialog_layout);
      sKeys.put("layout/shortcut_category_list_view_adapter_item_0", com.belroto.meb.R.layout.shortcut_category_list_view_adapter_item);
      sKeys.put("layout/should_review_cell_0", com.belroto.meb.R.layout.should_review_cell);
      sKeys.put("layout/should_tag_book_item_0", com.belroto.meb.R.layout.should_tag_book_item);
      sKeys.put("layout/should_tag_book_loading_item_0", com.belroto.meb.R.layout.should_tag_book_loading_item);
      sKeys.put("layout/should_tag_book_main_layout_0", com.belroto.meb.R.layout.should_tag_book_main_layout);
      sKeys.put("layout/should_tag_book_tap_to_retry_item_0", com.belroto.meb.R.layout.should_tag_book_tap_to_retry_item);
      sKeys.put("layout/store_book_coming_soon_cell_adapter_item_0", com.belroto.meb.R.layout.store_book_coming_soon_cell_adapter_item);
      sKeys.put("layout/store_horizontal_recyclerview_with_title_0", com.belroto.meb.R.layout.store_horizontal_recyclerview_with_title);
      sKeys.put("layout/store_main_cache_category_fragment_0", com.belroto.meb.R.layout.store_main_cache_category_fragment);
      sKeys.put("layout/store_main_shortcut_adapter_item_0", com.belroto.meb.R.layout.store_main_shortcut_adapter_item);
      sKeys.put("layout/store_personalize_main_item_0", com.belroto.meb.R.layout.store_personalize_main_item);
      sKeys.put("layout/store_promotion_campaign_time_count_adapter_item_0", com.belroto.meb.R.layout.store_promotion_campaign_time_count_adapter_item);
      sKeys.put("layout/store_search_tag_input_item_0", com.belroto.meb.R.layout.store_search_tag_input_item);
      sKeys.put("layout/store_setting_add_shortcut_adapter_item_0", com.belroto.meb.R.layout.store_setting_add_shortcut_adapter_item);
      sKeys.put("layout/store_setting_shortcut_adapter_item_0", com.belroto.meb.R.layout.store_setting_shortcut_adapter_item);
      sKeys.put("layout/store_setting_shortcut_save_button_adapter_item_0", com.belroto.meb.R.layout.store_setting_shortcut_save_button_adapter_item);
      sKeys.put("layout/store_tab_recommend_category_adapter_item_0", com.belroto.meb.R.layout.store_tab_recommend_category_adapter_item);
      sKeys.put("layout/store_tab_suggest_category_group_adapter_item_0", com.belroto.meb.R.layout.store_tab_suggest_category_group_adapter_item);
      sKeys.put("layout/store_tab_title_adapter_item_0", com.belroto.meb.R.layout.store_tab_title_adapter_item);
      sKeys.put("layout/store_tap_to_retry_book_adapter_item_0", com.belroto.meb.R.layout.store_tap_to_retry_book_adapter_item);
      sKeys.put("layout/tag_item_layout_0", com.belroto.meb.R.layout.tag_item_layout);
      sKeys.put("layout/tap_serie_0", com.belroto.meb.R.layout.tap_serie);
      sKeys.put("layout/tap_to_retry_0", com.belroto.meb.R.layout.tap_to_retry);
      sKeys.put("layout/tap_to_retry_no_background_0", com.belroto.meb.R.layout.tap_to_retry_no_background);
      sKeys.put("layout/the_one_pin_item_0", com.belroto.meb.R.layout.the_one_pin_item);
      sKeys.put("layout/the_one_verify_with_password_0", com.belroto.meb.R.layout.the_one_verify_with_password);
      sKeys.put("layout/the_one_verify_with_pin_0", com.belroto.meb.R.layout.the_one_verify_with_pin);
      sKeys.put("layout/toolbar_contact_root_0", com.belroto.meb.R.layout.toolbar_contact_root);
      sKeys.put("layout/toolbar_large_title_with_action_button_0", com.belroto.meb.R.layout.toolbar_large_title_with_action_button);
      sKeys.put("layout/toolbar_my_list_root_0", com.belroto.meb.R.layout.toolbar_my_list_root);
      sKeys.put("layout/toolbar_my_shelf_root_0", com.belroto.meb.R.layout.toolbar_my_shelf_root);
      sKeys.put("layout/toolbar_store_main_0", com.belroto.meb.R.layout.toolbar_store_main);
      sKeys.put("layout/toolbar_tab_layout_0", com.belroto.meb.R.layout.toolbar_tab_layout);
      sKeys.put("layout/toolbar_title_with_action_button_0", com.belroto.meb.R.layout.toolbar_title_with_action_button);
      sKeys.put("layout/top_comment_header_0", com.belroto.meb.R.layout.top_comment_header);
      sKeys.put("layout/use_publisher_stamp_adapter_item_0", com.belroto.meb.R.layout.use_publisher_stamp_adapter_item);
      sKeys.put("layout/webviewclientlayout_0", com.belroto.meb.R.layout.webviewclientlayout);
      sKeys.put("layout/zbarscannerlayout_0", com.belroto.meb.R.layout.zbarscannerlayout);
      // Last key and the fourth v11-only entry. After it the map holds 378 keys that resolve to
      // 375 distinct layout ids.
      sKeys.put("layout-v11/zbarscannerlayouttablet_0", com.belroto.meb.R.layout.zbarscannerlayouttablet);
    }
  }
}
