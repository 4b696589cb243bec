/*
 * Holds the display data and callbacks for one row in a visual list. Callers make a Builder with
 * the id, thumbnail URL and primary text, chain its optional setters, then call build(). The
 * private constructor copies each builder value once, so changing the builder after build() leaves
 * earlier items unchanged. The getters only return these stored values.
 */
package com.amazon.music.curate.model

import android.view.ContextMenu
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

class VisualRowItem private constructor(builder: Builder) : VisualModel {

  /**
   * Values are read from the builder here at construction time. The item is not tied to later
   * changes on the same builder.
   */
  private val id = builder.id
  private val indexText = builder.indexText
  private val thumbnailImageUrl = builder.thumbnailImageUrl
  private val primaryText = builder.primaryText
  private val secondaryText = builder.secondaryText
  private val addButton = builder.addButton
  private val showDownloadStatus = builder.showDownloadStatus
  private val addLiveData = builder.addLiveData
  private val onClick = builder.onClick
  private val onShowContextMenu = builder.onShowContextMenu
  private val onMoreClick = builder.onMoreClick
  private val expiryTime = builder.expiryTime 

  /**
   * Equality leaves out addLiveData and onMoreClick, so two rows that differ only in those count
   * as equal. Callbacks are compared with their own equals. For ordinary lambdas that means the
   * same instance, so rebuilding a row with new lambdas makes it unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as VisualRowItem

    if (id != other.id) return false
    if (indexText != other.indexText) return false
    if (thumbnailImageUrl != other.thumbnailImageUrl) return false
    if (primaryText != other.primaryText) return false
    if (secondaryText != other.secondaryText) return false
    if (addButton != other.addButton) return false
    if (onClick != other.onClick) return false
    if (onShowContextMenu != other.onShowContextMenu) return false
    if (showDownloadStatus != other.showDownloadStatus) return false
    if (expiryTime != other.expiryTime) return false

    return true
  }

  /**
   * Uses the same fields as equals, so equal items always hash alike. Null optional fields add 0.
   * Each step is multiplied by 31, so field order matters: swapping primaryText and
   * thumbnailImageUrl values usually changes the hash.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (indexText?.hashCode() ?: 0)
    result = 31 * result + thumbnailImageUrl.hashCode()
    result = 31 * result + primaryText.hashCode()
    result = 31 * result + (secondaryText?.hashCode() ?: 0)
    result = 31 * result + (addButton?.hashCode() ?: 0)
    result = 31 * result + (onClick?.hashCode() ?: 0)
    result = 31 * result + (onShowContextMenu?.hashCode() ?: 0)
    result = 31 * result + (showDownloadStatus.hashCode())
    result = 31 * result + (expiryTime?.hashCode() ?: 0)
    return result
  }

  fun getId(): String {
    return id
  }

  fun getIndexText(): String? {
    return indexText
  }

  fun getThumbnailImageUrl(): String {
    return thumbnailImageUrl
  }

  fun getPrimaryText(): String {
    return primaryText
  }

  fun getSecondaryText(): String? {
    return secondaryText
  }

  fun getAddButton(): AddButton? {
    return addButton
  }

  fun getAddLiveData(): LiveData<Unit> ? {
    return addLiveData
  }

  fun getOnClick(): (() -> Unit)? {
    return onClick
  }

  fun getOnMoreClick(): ((View) -> Unit)? {
    return onMoreClick
  }

  fun getOnShowContextMenu(): ((ContextMenu, FragmentActivity) -> Unit)? {
    return onShowContextMenu
  }

  fun getShowDownloadStatus(): Boolean {
    return showDownloadStatus
  }

  fun getExpiryTime(): Long? {
    return expiryTime
  }

  /**
   * As a data class, the Builder's own equals, hashCode and copy cover only the three constructor
   * values. The optional vars are left out.
   */
  data class Builder(
    val id: String,
    val thumbnailImageUrl: String,
    val primaryText: String
  ) {
    var indexText: String? = null
    var secondaryText: String? = null
    var onClick: (() -> Unit)? = null
    var onShowContextMenu: ((ContextMenu, FragmentActivity) -> Unit)? = null
    var onMoreClick: ((View) -> Unit)? = null
    var addButton: AddButton? = null
    var addLiveData: LiveData<Unit> ? = null
    /**
     * Stays false unless showDownloadStatus(true) is called. The other optional values stay null
     * unless set.
     */
    var showDownloadStatus: Boolean = false
    var expiryTime: Long? = null

    /**
     * Each setter returns the same builder through apply, so calls can be chained. The setters
     * take non-null values, so they can set a field but not clear it.
     */
    fun indexText(indexText: String) = apply { this.indexText = indexText }

    fun secondaryText(secondaryText: String) = apply { this.secondaryText = secondaryText }

    fun addButton(addButton: AddButton) = apply { this.addButton = addButton }

    fun onClick(onClick: () -> Unit) = apply { this.onClick = onClick }

    fun onMoreClick(onMoreClick: (View) -> Unit) = apply { this.onMoreClick = onMoreClick }

    fun onShowContextMenu(onShowContextMenu: (ContextMenu, FragmentActivity) -> Unit) =
      apply { this.onShowContextMenu = onShowContextMenu }

    fun addLiveData(addLiveData: LiveData<Unit>) = apply {
      this.addLiveData = addLiveData
    }

    fun showDownloadStatus(showDownloadStatus: Boolean) =
      apply { this.showDownloadStatus = showDownloadStatus }

    fun expiryTime(expiryTime: Long) =
      apply { this.expiryTime = expiryTime }

    /**
     * This is the only way to create a VisualRowItem, because the constructor is private.
     */
    fun build(): VisualRowItem {
      return VisualRowItem(this)
    }
  }

  /**
   * The data class equals includes the click lambda. Two AddButtons with the same style but
   * separately created lambdas are therefore unequal.
   */
  data class AddButton(val style: AddButtonStyle, val click: () -> Unit)
}
