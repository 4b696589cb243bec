/*
 * Builds one static ParserMapFunction per polymorphic base type of the package when the class is
 * initialized. The base types' Parser classes pass these to PolymorphicJsonParser with an
 * ObjectMapper; for example, SortsBase.Parser reads SORTSBASE_TYPE_PARSER_MAP_FUNCTION and
 * TitleActions.Parser reads TITLEACTIONS_TYPE_PARSER_MAP_FUNCTION. Each addMatch call pairs a
 * concrete Parser class with the field name and value pairs an object must carry, and every call
 * includes "version". A concrete parser can sit in several maps, as NavigationalAction does in the
 * Action and NavigationalActionBase maps, so an object gets the same class whichever base type its
 * field declares.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.ParserMapFunction;

/**
 * The parser map functions of this package's polymorphic types: each picks the concrete parser
 * from the "type" and "version" fields of the JSON object (or "version" alone where the type has
 * no "type" field). An object that matches no entry cannot be parsed as that type.
 */
public class ParserConstants {
    /**
     * Chooses the Action parser from "type" and "version" together. ActionType here has no value for
     * change actions, so ChangeAction matches the service's "change" type string directly.
     */
    public static final ParserMapFunction<Action> ACTION_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<Action>newBuilder()
        .addMatch( ChangeAction.Parser.class, "type",  "change" , "version", "1")
        .addMatch( NavigationalAction.Parser.class, "type",  ActionType.NAVIGATIONAL.getValue() , "version", "1")
        .addMatch( NavigationalActionV2.Parser.class, "type",  ActionType.NAVIGATIONAL.getValue() , "version", "2")
        .addMatch( PaginationAction.Parser.class, "type",  ActionType.PAGINATION.getValue() , "version", "1")
        .addMatch( PaginationActionV2.Parser.class, "type",  ActionType.PAGINATION.getValue() , "version", "2")
        .build();
    /**
     * Every collection class is at version "1", so the CollectionType value alone picks the class.
     */
    public static final ParserMapFunction<Collection> COLLECTION_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<Collection>newBuilder()
        .addMatch( AdsCarousel.Parser.class, "type",  CollectionType.ADS_CAROUSEL.getValue() , "version", "1")
        .addMatch( BannerCarousel.Parser.class, "type",  CollectionType.BANNER_CAROUSEL.getValue() , "version", "1")
        .addMatch( Carousel.Parser.class, "type",  CollectionType.CAROUSEL.getValue() , "version", "1")
        .addMatch( ContinuousPlaybackQueue.Parser.class, "type",  CollectionType.CONTINUOUS_PLAYBACK_QUEUE.getValue() , "version", "1")
        .addMatch( FacetedCarousel.Parser.class, "type",  CollectionType.FACETED_CAROUSEL.getValue() , "version", "1")
        .addMatch( Grid.Parser.class, "type",  CollectionType.GRID.getValue() , "version", "1")
        .addMatch( GridPreview.Parser.class, "type",  CollectionType.GRID_PREVIEW.getValue() , "version", "1")
        .addMatch( HeroCarousel.Parser.class, "type",  CollectionType.HERO_CAROUSEL.getValue() , "version", "1")
        .addMatch( HorizontalList.Parser.class, "type",  CollectionType.HORIZONTAL_LIST.getValue() , "version", "1")
        .addMatch( RotatorCarousel.Parser.class, "type",  CollectionType.ROTATOR_CAROUSEL.getValue() , "version", "1")
        .addMatch( SeededCarousel.Parser.class, "type",  CollectionType.SEEDED_CAROUSEL.getValue() , "version", "1")
        .addMatch( SeededFacetedCarousel.Parser.class, "type",  CollectionType.SEEDED_FACETED_CAROUSEL.getValue() , "version", "1")
        .addMatch( SeededGridPreview.Parser.class, "type",  CollectionType.SEEDED_GRID_PREVIEW.getValue() , "version", "1")
        .addMatch( SelectableTextLinks.Parser.class, "type",  CollectionType.SELECTABLE_TEXT_LINKS.getValue() , "version", "1")
        .addMatch( Tile.Parser.class, "type",  CollectionType.TILE.getValue() , "version", "1")
        .addMatch( VerticalGroup.Parser.class, "type",  CollectionType.VERTICAL_GROUP.getValue() , "version", "1")
        .addMatch( VerticalList.Parser.class, "type",  CollectionType.VERTICAL_LIST.getValue() , "version", "1")
        .build();
    /**
     * Holds only the version "2" filters. Their version "1" counterparts are in
     * FILTER_TYPE_PARSER_MAP_FUNCTION, and both maps use the same FilterType strings. For example,
     * an object with the MULTI_FILTER type and version "2" becomes MultiFilterV2 here. The same
     * object at version "1" matches nothing here but becomes MultiFilter when its field is typed
     * Filter.
     */
    public static final ParserMapFunction<FilterBase> FILTERBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<FilterBase>newBuilder()
        .addMatch( MultiFilterV2.Parser.class, "type",  FilterType.MULTI_FILTER.getValue() , "version", "2")
        .addMatch( SingleFilterV2.Parser.class, "type",  FilterType.SINGLE_FILTER.getValue() , "version", "2")
        .build();
    /**
     * Matches on version alone, and the only entry is "2", which gives FilterValueV2. A version
     * "1" filter value finds no match in this map.
     */
    public static final ParserMapFunction<FilterValueBase> FILTERVALUEBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<FilterValueBase>newBuilder()
        .addMatch( FilterValueV2.Parser.class, "version", "2")
        .build();
    /**
     * Holds the version "1" half of the filter pair. MULTI_FILTER gives MultiFilter and
     * SINGLE_FILTER gives SingleFilter, while the same type strings at version "2" are handled
     * only by FILTERBASE_TYPE_PARSER_MAP_FUNCTION.
     */
    public static final ParserMapFunction<Filter> FILTER_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<Filter>newBuilder()
        .addMatch( MultiFilter.Parser.class, "type",  FilterType.MULTI_FILTER.getValue() , "version", "1")
        .addMatch( SingleFilter.Parser.class, "type",  FilterType.SINGLE_FILTER.getValue() , "version", "1")
        .build();
    /**
     * The "type" field is not consulted, so the version alone decides the class. Version "1" gives
     * Items and "2" gives ItemsV2, whatever type string the object carries.
     */
    public static final ParserMapFunction<ItemsBase> ITEMSBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<ItemsBase>newBuilder()
        .addMatch( Items.Parser.class, "version", "1")
        .addMatch( ItemsV2.Parser.class, "version", "2")
        .build();
    /**
     * Every item class is at version "1", so the ItemType value alone picks the class.
     */
    public static final ParserMapFunction<Item> ITEM_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<Item>newBuilder()
        .addMatch( AdsTitleCard.Parser.class, "type",  ItemType.ADS_TITLE_CARD.getValue() , "version", "1")
        .addMatch( BenefitCard.Parser.class, "type",  ItemType.BENEFIT_CARD.getValue() , "version", "1")
        .addMatch( BlueprintedItem.Parser.class, "type",  ItemType.BLUEPRINTED_ITEM.getValue() , "version", "1")
        .addMatch( HeroTitle.Parser.class, "type",  ItemType.HERO_TITLE.getValue() , "version", "1")
        .addMatch( ImageLink.Parser.class, "type",  ItemType.IMAGE_LINK.getValue() , "version", "1")
        .addMatch( ImageTextLink.Parser.class, "type",  ItemType.IMAGE_TEXT_LINK.getValue() , "version", "1")
        .addMatch( LiveCard.Parser.class, "type",  ItemType.LIVE_CARD.getValue() , "version", "1")
        .addMatch( LiveChannelCard.Parser.class, "type",  ItemType.LIVE_CHANNEL_CARD.getValue() , "version", "1")
        .addMatch( Person.Parser.class, "type",  ItemType.PERSON.getValue() , "version", "1")
        .addMatch( PlaceHolder.Parser.class, "type",  ItemType.PLACE_HOLDER.getValue() , "version", "1")
        .addMatch( RelatedCollectionBlueprintedItem.Parser.class, "type",  ItemType.RELATED_COLLECTION_BLUEPRINTED_ITEM.getValue() , "version", "1")
        .addMatch( RotatorItem.Parser.class, "type",  ItemType.ROTATOR_ITEM.getValue() , "version", "1")
        .addMatch( SplashImage.Parser.class, "type",  ItemType.SPLASH_IMAGE.getValue() , "version", "1")
        .addMatch( TextLink.Parser.class, "type",  ItemType.TEXT_LINK.getValue() , "version", "1")
        .addMatch( TitleCard.Parser.class, "type",  ItemType.TITLE_CARD.getValue() , "version", "1")
        .build();
    /**
     * Repeats the navigational matches of the Action map for fields typed as NavigationalActionBase.
     */
    public static final ParserMapFunction<NavigationalActionBase> NAVIGATIONALACTIONBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<NavigationalActionBase>newBuilder()
        .addMatch( NavigationalAction.Parser.class, "type",  ActionType.NAVIGATIONAL.getValue() , "version", "1")
        .addMatch( NavigationalActionV2.Parser.class, "type",  ActionType.NAVIGATIONAL.getValue() , "version", "2")
        .build();
    /**
     * Pins the literal type "navigations" at version "2". The same pair appears in
     * WIDGET_TYPE_PARSER_MAP_FUNCTION, so a navigations object parses to NavigationsV2 whether its
     * field is typed NavigationsBase or Widget.
     */
    public static final ParserMapFunction<NavigationsBase> NAVIGATIONSBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<NavigationsBase>newBuilder()
        .addMatch( NavigationsV2.Parser.class, "type",  "navigations" , "version", "2")
        .build();
    /**
     * Pages carry no type; the version alone picks the class.
     */
    public static final ParserMapFunction<PageBase> PAGEBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<PageBase>newBuilder()
        .addMatch( Page.Parser.class, "version", "1")
        .addMatch( PageV2.Parser.class, "version", "2")
        .build();
    /**
     * Repeats the pagination matches of the Action map for fields typed as PaginationActionBase.
     */
    public static final ParserMapFunction<PaginationActionBase> PAGINATIONACTIONBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<PaginationActionBase>newBuilder()
        .addMatch( PaginationAction.Parser.class, "type",  ActionType.PAGINATION.getValue() , "version", "1")
        .addMatch( PaginationActionV2.Parser.class, "type",  ActionType.PAGINATION.getValue() , "version", "2")
        .build();
    /**
     * Matches on version alone: "1" gives Section and "2" gives SectionV2. Any "type" field on a
     * section plays no part in the choice.
     */
    public static final ParserMapFunction<SectionBase> SECTIONBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<SectionBase>newBuilder()
        .addMatch( Section.Parser.class, "version", "1")
        .addMatch( SectionV2.Parser.class, "version", "2")
        .build();
    /**
     * Matches on version alone: "1" gives Sort and "2" gives SortV2. This map is for single sorts;
     * the sort lists use SORTSBASE_TYPE_PARSER_MAP_FUNCTION.
     */
    public static final ParserMapFunction<SortBase> SORTBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<SortBase>newBuilder()
        .addMatch( Sort.Parser.class, "version", "1")
        .addMatch( SortV2.Parser.class, "version", "2")
        .build();
    /**
     * The only entry matches version "1" and gives SortOption. A sort option at any other version
     * finds no parser in this map.
     */
    public static final ParserMapFunction<SortOptionBase> SORTOPTIONBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<SortOptionBase>newBuilder()
        .addMatch( SortOption.Parser.class, "version", "1")
        .build();
    /**
     * A widget's type is a plain string (this package has no widget type enum); each entry pins the
     * type string and the version the widget is published at.
     */
    public static final ParserMapFunction<Widget> WIDGET_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<Widget>newBuilder()
        .addMatch( CollectionV2.Parser.class, "type",  "collection" , "version", "2")
        .addMatch( DataWidget.Parser.class, "type",  "dataWidget" , "version", "1")
        .addMatch( GridV2.Parser.class, "type",  "grid" , "version", "2")
        .addMatch( ItemsWidget.Parser.class, "type",  "itemsWidget" , "version", "1")
        .addMatch( NavigationsV2.Parser.class, "type",  "navigations" , "version", "2")
        .addMatch( VerticalListV2.Parser.class, "type",  "verticalList" , "version", "2")
        .addMatch( WidgetGroup.Parser.class, "type",  "widgetGroup" , "version", "1")
        .build();
    /**
     * SortsBase.Parser in this package reads this map. Version "1" gives Sorts and "2" gives
     * SortsV2. Whichever class is built, SortsBase keeps its version as an int taken from the
     * builder.
     */
    public static final ParserMapFunction<SortsBase> SORTSBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<SortsBase>newBuilder()
        .addMatch( Sorts.Parser.class, "version", "1")
        .addMatch( SortsV2.Parser.class, "version", "2")
        .build();
    /**
     * The only entry is version "2", which gives FiltersV2. No version "1" filters list is mapped,
     * so such an object cannot be parsed as FiltersBase.
     */
    public static final ParserMapFunction<FiltersBase> FILTERSBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<FiltersBase>newBuilder()
        .addMatch( FiltersV2.Parser.class, "version", "2")
        .build();
    /**
     * TitleActions.Parser in this package reads this map. The only entry maps version "1" to
     * TitleActionsV1, and TitleActions.version then holds the int the builder was given.
     */
    public static final ParserMapFunction<TitleActions> TITLEACTIONS_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<TitleActions>newBuilder()
        .addMatch( TitleActionsV1.Parser.class, "version", "1")
        .build();
}
