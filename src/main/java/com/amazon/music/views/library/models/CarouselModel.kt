/*
 * Carousel container model holding a list of feature barker models under one view id.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewContainerModel

class CarouselModel(val viewId: String?, models: List<FeatureBarkerModel>)
 : BaseViewContainerModel<FeatureBarkerModel>(viewId, models = models)
