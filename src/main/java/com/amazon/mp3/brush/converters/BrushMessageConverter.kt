/*
 * Wraps a Message's block reference and text in a MessageViewModel; this converter never returns
 * null.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.MessageViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Message

class BrushMessageConverter : SingleBaseModelConverter<Message> {
	override fun convert(data: Message): BaseViewModel {
		return MessageViewModel(data.blockRef, data.text)
	}
}
