/*
 * Builds a set of shared lookup tables, once when the class is initialized, that tie each abstract
 * model type of the X-Ray and page data to the concrete parser classes that can produce it. Each
 * table is made by a builder: every addMatch call names a parser class followed by field-name and
 * value pairs, here "type" and "version", and build closes the table. Code that parses a
 * polymorphic value picks the table for its base type, which relates those field values to a
 * parser class. No table refers to another, so the order of declaration only matters for class
 * initialization.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.PageBase;
import com.amazon.avod.util.json.ParserMapFunction;

/**
 * Holds only public static final tables and no instance state, so callers read the fields directly
 * instead of creating an object.
 */
public class ParserConstants {
    /**
     * Actions are told apart by both fields. NAVIGATIONAL and PAGINATION each register one parser
     * for version "1" and another for version "2", so a navigational entry with version "2" pairs
     * with NavigationalActionV2.Parser, and one with version "1" pairs with
     * NavigationalAction.Parser. A new version of an action needs a new pair here with the same
     * type value and a new version string.
     */
    public static final ParserMapFunction<Action> ACTION_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<Action>newBuilder()
        .addMatch( ChangeAction.Parser.class, "type",  ActionType.CHANGE.getValue() , "version", "1")
        .addMatch( NavigationalAction.Parser.class, "type",  ActionType.NAVIGATIONAL.getValue() , "version", "1")
        .addMatch( NavigationalActionV2.Parser.class, "type",  ActionType.NAVIGATIONAL.getValue() , "version", "2")
        .addMatch( PaginationAction.Parser.class, "type",  ActionType.PAGINATION.getValue() , "version", "1")
        .addMatch( PaginationActionV2.Parser.class, "type",  ActionType.PAGINATION.getValue() , "version", "2")
        .addMatch( PollingAction.Parser.class, "type",  ActionType.POLLING.getValue() , "version", "1")
        .build();
    /**
     * Registers only a "version" pair with no "type" pair, so BreadCrumbV2.Parser is tied to the
     * version string "2" alone. The same single-key pattern recurs in the other tables that list
     * one implementation per base type.
     */
    public static final ParserMapFunction<BreadCrumbBase> BREADCRUMBBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<BreadCrumbBase>newBuilder()
        .addMatch( BreadCrumbV2.Parser.class, "version", "2")
        .build();
    /**
     * Both filter parsers share version "2" and differ only by FilterType value, so here the type
     * field is what separates MULTI_FILTER from SINGLE_FILTER.
     */
    public static final ParserMapFunction<FilterBase> FILTERBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<FilterBase>newBuilder()
        .addMatch( MultiFilterV2.Parser.class, "type",  FilterType.MULTI_FILTER.getValue() , "version", "2")
        .addMatch( SingleFilterV2.Parser.class, "type",  FilterType.SINGLE_FILTER.getValue() , "version", "2")
        .build();
    public static final ParserMapFunction<FiltersBase> FILTERSBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<FiltersBase>newBuilder()
        .addMatch( FiltersV2.Parser.class, "version", "2")
        .build();
    public static final ParserMapFunction<FilterValueBase> FILTERVALUEBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<FilterValueBase>newBuilder()
        .addMatch( FilterValueV2.Parser.class, "version", "2")
        .build();
    /**
     * In the largest table, every item parser is registered under version "1" with its own
     * ItemType value. Within this table the type value alone separates one item class from
     * another, and each new item class needs one line here with a distinct ItemType value.
     */
    public static final ParserMapFunction<Item> ITEM_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<Item>newBuilder()
        .addMatch( AdsTitleCard.Parser.class, "type",  ItemType.ADS_TITLE_CARD.getValue() , "version", "1")
        .addMatch( BenefitCard.Parser.class, "type",  ItemType.BENEFIT_CARD.getValue() , "version", "1")
        .addMatch( BlueprintedItem.Parser.class, "type",  ItemType.BLUEPRINTED_ITEM.getValue() , "version", "1")
        .addMatch( HeroTitle.Parser.class, "type",  ItemType.HERO_TITLE.getValue() , "version", "1")
        .addMatch( ItemWithBlueprint.Parser.class, "type",  ItemType.ITEM_WITH_BLUEPRINT.getValue() , "version", "1")
        .addMatch( ImageLink.Parser.class, "type",  ItemType.IMAGE_LINK.getValue() , "version", "1")
        .addMatch( ImageTextLink.Parser.class, "type",  ItemType.IMAGE_TEXT_LINK.getValue() , "version", "1")
        .addMatch( LiveCard.Parser.class, "type",  ItemType.LIVE_CARD.getValue() , "version", "1")
        .addMatch( LiveChannelCard.Parser.class, "type",  ItemType.LIVE_CHANNEL_CARD.getValue() , "version", "1")
        .addMatch( Person.Parser.class, "type",  ItemType.PERSON.getValue() , "version", "1")
        .addMatch( PlaceHolder.Parser.class, "type",  ItemType.PLACE_HOLDER.getValue() , "version", "1")
        .addMatch( RelatedCollectionBlueprintedItem.Parser.class, "type",  ItemType.RELATED_COLLECTION_BLUEPRINTED_ITEM.getValue() , "version", "1")
        .addMatch( RelatedCollectionWithIconsBlueprintedItem.Parser.class, "type",  ItemType.XRAY_RELATED_COLLECTION_WITH_ICONS_BLUEPRINTED_ITEM.getValue() , "version", "1")
        .addMatch( RotatorItem.Parser.class, "type",  ItemType.ROTATOR_ITEM.getValue() , "version", "1")
        .addMatch( SplashImage.Parser.class, "type",  ItemType.SPLASH_IMAGE.getValue() , "version", "1")
        .addMatch( TextLink.Parser.class, "type",  ItemType.TEXT_LINK.getValue() , "version", "1")
        .addMatch( TitleCard.Parser.class, "type",  ItemType.TITLE_CARD.getValue() , "version", "1")
        .addMatch( XrayCheckableAnswerItem.Parser.class, "type",  ItemType.XRAY_CHECKABLE_ANSWER_ITEM.getValue() , "version", "1")
        .addMatch( XRayGraphedItem.Parser.class, "type",  ItemType.XRAY_GRAPHED_ITEM.getValue() , "version", "1")
        .addMatch( XrayMultipleChoiceQuestionItem.Parser.class, "type",  ItemType.XRAY_MULTIPLE_CHOICE_QUESTION_ITEM.getValue() , "version", "1")
        .addMatch( XRayScoreboardItem.Parser.class, "type",  ItemType.XRAY_SCOREBOARD_ITEM.getValue() , "version", "1")
        .addMatch( XrayTrickplayItem.Parser.class, "type",  ItemType.XRAY_TRICKPLAY_ITEM.getValue() , "version", "1")
        .build();
    public static final ParserMapFunction<ItemsBase> ITEMSBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<ItemsBase>newBuilder()
        .addMatch( ItemsV2.Parser.class, "version", "2")
        .build();
    /**
     * Repeats the two navigational registrations from the action table under the narrower
     * NavigationalActionBase type, so a field typed by that base has its own table. When one of
     * these pairs changes, the matching entry in the action table has to change with it to keep
     * both lookups in step.
     */
    public static final ParserMapFunction<NavigationalActionBase> NAVIGATIONALACTIONBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<NavigationalActionBase>newBuilder()
        .addMatch( NavigationalAction.Parser.class, "type",  ActionType.NAVIGATIONAL.getValue() , "version", "1")
        .addMatch( NavigationalActionV2.Parser.class, "type",  ActionType.NAVIGATIONAL.getValue() , "version", "2")
        .build();
    /**
     * NavigationsV2.Parser is also listed in the widget table with the same type and version, so
     * the same payload can be read either as a NavigationsBase or as a Widget.
     */
    public static final ParserMapFunction<NavigationsBase> NAVIGATIONSBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<NavigationsBase>newBuilder()
        .addMatch( NavigationsV2.Parser.class, "type",  WidgetType.NAVIGATIONS.getValue() , "version", "2")
        .build();
    /**
     * PageBase comes from the discovery package, while its only registered parser, PageV2, is in
     * this package.
     */
    public static final ParserMapFunction<PageBase> PAGEBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<PageBase>newBuilder()
        .addMatch( PageV2.Parser.class, "version", "2")
        .build();
    /**
     * Mirrors the pagination pairs of the action table for the PaginationActionBase type, with the
     * same need to keep both tables in step.
     */
    public static final ParserMapFunction<PaginationActionBase> PAGINATIONACTIONBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<PaginationActionBase>newBuilder()
        .addMatch( PaginationAction.Parser.class, "type",  ActionType.PAGINATION.getValue() , "version", "1")
        .addMatch( PaginationActionV2.Parser.class, "type",  ActionType.PAGINATION.getValue() , "version", "2")
        .build();
    public static final ParserMapFunction<SectionBase> SECTIONBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<SectionBase>newBuilder()
        .addMatch( SectionV2.Parser.class, "version", "2")
        .build();
    public static final ParserMapFunction<SortBase> SORTBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<SortBase>newBuilder()
        .addMatch( SortV2.Parser.class, "version", "2")
        .build();
    public static final ParserMapFunction<SortOptionBase> SORTOPTIONBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<SortOptionBase>newBuilder()
        .build();
    public static final ParserMapFunction<SortsBase> SORTSBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<SortsBase>newBuilder()
        .addMatch( SortsV2.Parser.class, "version", "2")
        .build();
    /**
     * Among the tables keyed on version alone, this is the only one registered under version "1"
     * rather than "2".
     */
    public static final ParserMapFunction<TitleActions> TITLEACTIONS_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<TitleActions>newBuilder()
        .addMatch( TitleActionsV1.Parser.class, "version", "1")
        .build();
    /**
     * Widgets mix versions. The collection, grid, navigations and vertical-list parsers are
     * registered under "2", and the rest under "1", each with its own WidgetType value, so a
     * widget's type and version together identify its parser.
     */
    public static final ParserMapFunction<Widget> WIDGET_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<Widget>newBuilder()
        .addMatch( ClipEditorWidget.Parser.class, "type",  WidgetType.CLIP_EDITOR.getValue() , "version", "1")
        .addMatch( CollectionV2.Parser.class, "type",  WidgetType.COLLECTION.getValue() , "version", "2")
        .addMatch( DataWidget.Parser.class, "type",  WidgetType.DATA_WIDGET.getValue() , "version", "1")
        .addMatch( GridV2.Parser.class, "type",  WidgetType.GRID.getValue() , "version", "2")
        .addMatch( ItemsWidget.Parser.class, "type",  WidgetType.ITEMS_WIDGETS.getValue() , "version", "1")
        .addMatch( NavigationsV2.Parser.class, "type",  WidgetType.NAVIGATIONS.getValue() , "version", "2")
        .addMatch( TimeIndexedCollection.Parser.class, "type",  WidgetType.TIME_INDEXED_COLLECTION.getValue() , "version", "1")
        .addMatch( TimeIndexedWidgetGroup.Parser.class, "type",  WidgetType.TIME_INDEXED_WIDGET_GROUP.getValue() , "version", "1")
        .addMatch( VerticalListV2.Parser.class, "type",  WidgetType.VERTICAL_LIST.getValue() , "version", "2")
        .addMatch( WidgetGroup.Parser.class, "type",  WidgetType.WIDGET_GROUP.getValue() , "version", "1")
        .addMatch( XRayFloatableWidget.Parser.class, "type",  WidgetType.XRAY_FLOATABLE_WIDGET.getValue() , "version", "1")
        .addMatch( XrayTab.Parser.class, "type",  WidgetType.XRAY_TAB.getValue() , "version", "1")
        .build();
    /**
     * Action targets are split by XRayActionTargetType into an item target and a widget target,
     * both at version "1".
     */
    public static final ParserMapFunction<XRayActionTargetBase> XRAYACTIONTARGETBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<XRayActionTargetBase>newBuilder()
        .addMatch( XRayItemActionTarget.Parser.class, "type",  XRayActionTargetType.ITEM.getValue() , "version", "1")
        .addMatch( XRayWidgetActionTarget.Parser.class, "type",  XRayActionTargetType.WIDGET.getValue() , "version", "1")
        .build();
    /**
     * The add, remove and update operations are told apart by their XRayActionType value, all at
     * version "1". A new operation needs its own enum value and its own line here.
     */
    public static final ParserMapFunction<XRayBaseAction> XRAYBASEACTION_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<XRayBaseAction>newBuilder()
        .addMatch( XRayAddAction.Parser.class, "type",  XRayActionType.ADD.getValue() , "version", "1")
        .addMatch( XRayRemoveAction.Parser.class, "type",  XRayActionType.REMOVE.getValue() , "version", "1")
        .addMatch( XRayUpdateAction.Parser.class, "type",  XRayActionType.UPDATE.getValue() , "version", "1")
        .build();
}
