/*
 * Subclass of TemplateElement that adds no fields or behavior.
 */
package com.amazon.podcast.views;

import BrabeNix.v1_0.TemplateElement;

public final class FooterElement extends TemplateElement { }
