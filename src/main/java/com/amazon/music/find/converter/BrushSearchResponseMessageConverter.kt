package com.amazon.music.find.converter

import com.amazon.music.find.converter.model.SearchResponseMessageBrushV2
import com.amazon.music.find.model.SearchResponseMessage
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Converter class that converts brush search response message data into a SearchResponseMessage view model
 */
class BrushSearchResponseMessageConverter : SingleBaseModelConverter<SearchResponseMessageBrushV2> {

    /**
     * Always returns a new SearchResponseMessage and never fails, since every value is copied
     * straight across.
     */
    override fun convert(data: SearchResponseMessageBrushV2): BaseViewModel {
        // Maps the brush message field by field, each to the field of the same name.
        return data.run{
            SearchResponseMessage(
                viewId = viewId,
                secondaryLinkText = secondaryLinkText,
                noResultFound = noResultFound,
                spellCorrections = spellCorrections,
                primaryMessage = primaryMessage,
                secondaryMessage = secondaryMessage,
                primaryMessageFontStyle = primaryMessageFontStyle,
                secondaryMessageFontStyle = secondaryMessageFontStyle,
                spacerBetweenMessages = spacerBetweenMessages,
                shouldCenterMessage = shouldCenterMessage
            )}
    }
}
