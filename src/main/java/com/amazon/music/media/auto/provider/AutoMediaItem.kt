package com.amazon.music.media.auto.provider

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Android Auto MediaItem container class.
 */
class AutoMediaItem constructor (
        /**
         * Title of block (section).
         */
        val title: String,
        /**
         * Subtitle description of block.
         */
        val subTitle: String? = null,
        /**
         * Representative metadata for block, used as hint for content type (album/artist/playlist/etc).
         */
        val metadata: ContentMetadata,
        /**
         * Optional uniqueId (serverRef).
         */
        private val blockRef: String? = null,
        /**
         * Auto Content Type constant.
         */
        val contentType: Int,
        /**
         * Optional list of metadata, used for track lists.
         */
        val metadataList: List<ContentMetadata>? = null,
        /**
         * Optional track to start list on.  Used for playing albums and playlists list-view playback.
         */
        val trackIndex: Int = 0,
        /**
         * Optional blockTitle.
         */
        private val blockTitle: String? = null) {

   /**
    * Two items are equal only when all eight constructor values match, including the private
    * blockRef and blockTitle, so items differing only in block identity stay distinct.
    */
   override fun equals(other: Any?): Boolean {
      if( this === other ) {
         return true
      }
      if( other !is AutoMediaItem ) {
         return false
      }

      if( title != other.title ) return false
      if( subTitle != other.subTitle ) return false
      if( metadata != other.metadata ) return false
      if( blockRef != other.blockRef ) return false
      if( contentType != other.contentType ) return false
      // Compares list contents with List equality, so two different list instances holding equal
      // metadata in the same order count as equal.
      if( metadataList != other.metadataList ) return false
      if( trackIndex != other.trackIndex ) return false
      if( blockTitle != other.blockTitle ) return false

      return true
   }

   /**
    * Combines the same eight fields as equals, keeping equal items at equal hashes; a null
    * optional field adds 0 before the next multiply by 31.
    */
   override fun hashCode(): Int {
      var result = title.hashCode()
      result = 31 * result + (subTitle?.hashCode() ?: 0)
      result = 31 * result + metadata.hashCode()
      result = 31 * result + (blockRef?.hashCode() ?: 0)
      result = 31 * result + contentType.hashCode()
      result = 31 * result + (metadataList?.hashCode() ?: 0)
      result = 31 * result + trackIndex.hashCode()
      result = 31 * result + (blockTitle?.hashCode() ?: 0)
      return result
   }

   /**
    * Prints the private blockRef and blockTitle as well, and each metadata entry through its own
    * toString.
    */
   override fun toString(): String {
      return "AutoMediaItem(title=$title, subTitle=$subTitle, metadata=$metadata, blockRef=$blockRef, " +
              "contentType=$contentType, metadataList=$metadataList, trackIndex=$trackIndex, blockTitle=$blockTitle)"
   }
}
