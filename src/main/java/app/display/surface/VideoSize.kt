/*
 * Stores a width and a height under the instance lock and exposes them through the Resolution
 * interface. It serves as the current stream size in the display classes and as the type that
 * getResolution returns.
 */
package app.display.surface

class VideoSize : Resolution {
    /**
     * The JVM getter names are changed so they do not clash with the getWidth and getHeight
     * overrides that Resolution requires.
     */
    @get:JvmName("widthValue")
    var width: Int = 0
        @Synchronized get
        @Synchronized set(int) {
            field = int
        }
    @get:JvmName("heightValue")
    var height: Int = 0
        @Synchronized get
        @Synchronized set(int) {
            field = int
        }

    override fun getWidth(): Int = width

    override fun getHeight(): Int = height

    constructor(width: Int, height: Int) {
        this.width = width
        this.height = height
    }
    /**
     * Only a VideoSize is accepted; any other Resolution fails this cast.
     */
    constructor(resolution : Resolution) : this((resolution as VideoSize).width, resolution.height) {
    }
    constructor() : this(0, 0) {
    }

    /**
     * Holding the lock for both assignments means a reader that locks on this object never sees
     * the new width paired with the old height.
     */
    @Synchronized
    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    @Synchronized
    override fun toString(): String {
        return "${width}x${height}"
    }
}
