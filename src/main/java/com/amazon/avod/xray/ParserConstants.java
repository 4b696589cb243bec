package com.amazon.avod.xray;

import com.amazon.avod.util.json.ParserMapFunction;

/**
 * Every entry pins version "1", so a type sent with any other version matches nothing here. A new
 * version of an action or target needs its own addMatch line, next to the existing one.
 */
public class ParserConstants {
    /**
     * Picks the action parser from the "type" and "version" fields; every action type is at
     * version "1".
     */
    public static final ParserMapFunction<XRayBaseAction> XRAYBASEACTION_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<XRayBaseAction>newBuilder()
        .addMatch( XRayAddAction.Parser.class, "type",  XRayActionType.ADD.getValue() , "version", "1")
        .addMatch( XRayHideAction.Parser.class, "type",  XRayActionType.HIDE.getValue() , "version", "1")
        .addMatch( XRayRemoveAction.Parser.class, "type",  XRayActionType.REMOVE.getValue() , "version", "1")
        .addMatch( XRayUpdateAction.Parser.class, "type",  XRayActionType.UPDATE.getValue() , "version", "1")
        .build();
    /**
     * Picks the action target parser from the "type" and "version" fields; every target type is
     * at version "1".
     */
    public static final ParserMapFunction<XRayActionTargetBase> XRAYACTIONTARGETBASE_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<XRayActionTargetBase>newBuilder()
        .addMatch( XRayItemActionTarget.Parser.class, "type",  XRayActionTargetType.ITEM.getValue() , "version", "1")
        .addMatch( XRayWidgetActionTarget.Parser.class, "type",  XRayActionTargetType.WIDGET.getValue() , "version", "1")
        .build();
}
