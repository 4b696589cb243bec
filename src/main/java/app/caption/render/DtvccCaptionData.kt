/*
 * Parses a JSON array of CEA-708 (DTVCC) caption services into a nested object tree for rendering.
 * DtvccCaptionData holds one DtvccService per array element, each service holds windows, and each
 * window holds rows of text tokens, with styling codes mapped to CEA-708 enums. Everything is
 * built eagerly by nested constructors, so a missing key or a wrong type makes the whole parse
 * throw. As a Caption, the object reports its type as DTVCC and takes its display time and
 * emptiness from the first service only.
 */
package app.caption.render

import app.captions.render.Caption
import app.player.events.Logger
import com.valvovik.sye.syeClient.closedCaptions.CCType
import com.valvovik.sye.syeClient.generated.enums.cEA708.EdgeStyle
import com.valvovik.sye.syeClient.generated.enums.cEA708.FontStyle
import com.valvovik.sye.syeClient.generated.enums.cEA708.Justification
import com.valvovik.sye.syeClient.generated.enums.cEA708.Opacity
import org.json.JSONArray
import org.json.JSONObject

class DtvccCaptionData(jsonStr: String) : Caption {

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this call happens
     * before services is declared and filled.
     */
    init {
        Logger.ensureInitialized()
    }

    val services = mutableListOf<DtvccService>()

    init {
        val jsonArray = JSONArray(jsonStr)

        for (i in 0 until jsonArray.length()) {
            // The cast throws ClassCastException if an element is not an object, for example a
            // JSON null, and that aborts the whole parse.
            val jsonObj = jsonArray.get(i) as JSONObject
            services.add(DtvccService(jsonObj))
        }
    }

    class DtvccService(obj: JSONObject) {
        init {
            Logger.ensureInitialized()
        }

        val windows = mutableListOf<DtvccWindow>()
        /**
         * Microsecond timestamp that getTimeMicros returns and that the scheduler compares with
         * the sync clock.
         */
        val localDisplayTime: Long
        var baseHeight: Int
        var baseWidth: Int

        init {
            baseHeight = obj.getInt("baseHeight")
            baseWidth = obj.getInt("baseWidth")
            localDisplayTime = obj.getLong("localDisplayTime")

            var safeAreaObj = obj.getJSONObject("safeArea")
            var width = safeAreaObj.getInt("w")
            var height = safeAreaObj.getInt("h")
            var originX = safeAreaObj.getInt("x")
            var originY = safeAreaObj.getInt("y")
            val service = obj.getInt("service")

            // Windows keep their array order, and an empty array leaves the service with no
            // windows, which is what isEmpty checks on the first service.
            val windowsArray = obj.getJSONArray("windows")
            for (wIdx in 0 until windowsArray.length()) {
                val windowObj = windowsArray.get(wIdx) as JSONObject
                windows.add(DtvccWindow(windowObj))
            }
        }

        /**
         * One caption window: its bounds, cell and font sizes, colours as raw integers, enum
         * styling, and its rows of text.
         */
        class DtvccWindow(obj: JSONObject) {
            val rows = mutableListOf<DtvccRow>()
            val area: DtvccBounds
            var borderColor: Int
            var borderStyle: EdgeStyle
            var cellHeight: Int
            var cellWidth: Int
            var fillColor: Int
            var fillOpacity: Opacity
            var fontHeight: Int
            var justification: Justification

            init {
                area = DtvccBounds(obj.getJSONObject("area"))
                val ax = obj.getInt("ax")
                val ay = obj.getInt("ay")
                borderColor = obj.getInt("borderColor")
                // Integer codes are mapped to CEA-708 enums through their fromValue() lookup.
                borderStyle = EdgeStyle.fromValue(obj.getInt("borderStyle"))
                cellHeight = obj.getInt("ch")
                cellWidth = obj.getInt("cw")
                fillColor = obj.getInt("fillColor")
                fillOpacity = Opacity.fromValue(obj.getInt("fillOpacity"))
                fontHeight = obj.getInt("fontHeight")
                justification = Justification.fromValue(obj.getInt("justification"))

                // Each row is itself a JSON array of token objects rather than an object, hence
                // getJSONArray.
                val rowsArray = obj.getJSONArray("rows")
                for (rIdx in 0 until rowsArray.length()) {
                    val rowObj = rowsArray.getJSONArray(rIdx)
                    val row = DtvccRow(rowObj)
                    rows.add(row)
                }
            }
        }

        class DtvccBounds(obj: JSONObject) {
            var width: Int = obj.getInt("w")
            var height: Int = obj.getInt("h")
            var originX: Int = obj.getInt("x")
            var originY: Int = obj.getInt("y")
        }

        class DtvccRow(arr: JSONArray) {
            val tokens = mutableListOf<DtvccToken>()

            init {
                for (cIdx in 0 until arr.length()) {
                    val obj = arr.getJSONObject(cIdx)
                    val token = DtvccToken(obj)
                    tokens.add(token)
                }
            }
        }

        /**
         * A run of text within a row with its own colours and style, where pos and end are kept as
         * the integers given.
         */
        class DtvccToken(obj: JSONObject) {
            val bgColor: Int = obj.getInt("bgColor")
            val bgOpacity: Opacity = Opacity.fromValue(obj.getInt("bgOpacity"))
            val end: Int = obj.getInt("end")
            val fontStyle: FontStyle = FontStyle.fromValue(obj.getInt("fontStyle"))
            val position: Int = obj.getInt("pos")
            val text: String = obj.getString("rowSubString")
            val textColor: Int = obj.getInt("textColor")
            val textEdgeColor: Int = obj.getInt("textEdgeColor")
            val textEdgeStyle: EdgeStyle = EdgeStyle.fromValue(obj.getInt("textEdgeStyle"))
            val italics: Boolean = obj.getBoolean("textItalics")

            init {
                // The text opacity is read but not kept
                Opacity.fromValue(obj.getInt("textOpacity"))
            }

            /**
             * Declared after the init block, so this key is read last; a missing textUnderline
             * still makes the token fail.
             */
            val underline: Boolean = obj.getBoolean("textUnderline")
        }
    }

    override fun getType(): CCType {
        return CCType.DTVCC
    }

    /**
     * Only the first service counts, and an empty services array makes this and isEmpty throw
     * IndexOutOfBoundsException.
     */
    override fun getTimeMicros(): Long {
        return this.services[0].localDisplayTime
    }

    /**
     * The scheduler relies on this to let empty captions through even when alwaysRender is off.
     */
    override fun isEmpty(): Boolean {
        return services[0].windows.isEmpty()
    }
}
