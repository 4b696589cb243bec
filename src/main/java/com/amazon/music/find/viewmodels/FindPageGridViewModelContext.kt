/*
 * Wraps an execution context so it can be passed as a page grid context.
 */
package com.amazon.music.find.viewmodels

import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.views.library.models.PageGridViewModelContext

data class FindPageGridViewModelContext(val executionContext: ExecutionContext) : PageGridViewModelContext
