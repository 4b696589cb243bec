/*
 * Turns the child elements of a VerticalContainerElement into views: labels, clickable text,
 * thumbnails and dividers, each sized against the maxWidth given at construction. Content that
 * does not fit is split off into supplemental element lists. On stage pages the split is by
 * element count; elsewhere long clickable text is cut into parts. bind fills those lists and
 * records labels as it goes, and getListOfSupplementalViewItems then rebinds each supplemental
 * list behind the recorded labels, so it must be called after bind. The lists build up across
 * calls on one instance, and SwipeableSectionsBinder creates a new instance per container.
 */
package com.amazon.music.explore.views.swipeablePages.binders;

import CoreInterface.v1_0.Element;

import Touch.SwipeablePagesTemplateInterface.v1_0.ClickableTextElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.IconLinkElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.ImmutableClickableTextElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.ImmutableVerticalContainerElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.LabelElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.SeparatorElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.ThumbnailElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.VerticalContainerElement;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.elements.ClickableTextView;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.elements.LabelView;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.elements.ThumbnailView;
import com.amazon.music.explore.widgets.views.DividerView;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * Class that acts as a Factory to "bind" the platform gen objects
 * to UI Items.
 */
public class VerticalContainerItemBinders {
    /**
     * Added around each split part of a spilled text to show that it continues on another section.
     */
    private static final String ELLIPSES = "...";
    private static final char SPACE_CHARACTER = ' ';

    private final SwipeablePagesStyleSheet styleSheet;
    private final MethodsDispatcher methodsDispatcher;
    private final Context context;
    private final String ownerId;
    private int maxWidth;

    /**
     * Each inner list becomes one extra section. The lists are filled by the stage splitter and by
     * spilled clickable text, and read by getListOfSupplementalViewItems.
     */
    private List<List<Element>> supplementalElements = new ArrayList<>();
    /**
     * Labels collected during the first bind pass; they are repeated at the top of every
     * supplemental section.
     */
    private List<Element> preservedElements = new ArrayList<>();
    /**
     * Cleared once supplemental sections are built, so rebinding them does not record their
     * repeated labels a second time.
     */
    private boolean shouldUpdatePreservedElements = true;

    public VerticalContainerItemBinders(String ownerId, Context context,
        MethodsDispatcher methodsDispatcher, SwipeablePagesStyleSheet styleSheet, int maxWidth) {
        this.ownerId = ownerId;
        this.context = context;
        this.methodsDispatcher = methodsDispatcher;
        this.styleSheet = styleSheet;
        this.maxWidth = maxWidth;
    }

    private int breakVerticalContainerIntoMultipleSectionsForStage(List<Element> elements, boolean compact) {
        // The first section keeps maxLines + 1 elements and each later one maxLines. With maxLines
        // 3 and 10 elements, indices 0–3 stay, [4,5,6] and [7,8,9] become supplemental, and 4 is
        // returned.
        int maxLines = styleSheet.getMaxLinesToShow(compact);
        int firstSecSize = (maxLines + 1);
        for(int i = firstSecSize; i < elements.size(); i += maxLines) {
            List<Element> newSecElements = new ArrayList<>();
            for(int j = i; j < Math.min(elements.size(), i + maxLines); j++) {
                newSecElements.add(elements.get(j));
            }
            supplementalElements.add(newSecElements);
        }
        // With fewer elements than maxLines + 1, the loop adds nothing and the full size is
        // returned.
        return Math.min(firstSecSize, elements.size());
    }

  private ClickableTextView clickableText(ClickableTextElement clickableTextElement, boolean canSpillOverToNextSection, boolean isForStagePage, boolean isForCompactStage) {
    ClickableTextView clickableTextView = new ClickableTextView(ownerId, context, methodsDispatcher,
        clickableTextElement.style());
    // On non-stage pages the text and max width are set before the line count below is read, so
    // the spill check uses the wrapped layout.
    if (!isForStagePage) {
      clickableTextView.setup();
      clickableTextView.setText(clickableTextElement.text(), clickableTextElement.onItemSelected());
      clickableTextView.setMaxWidth(maxWidth);

      // Spilling needs all three conditions: the container allows it, maxLines is set, and the
      // measured line count exceeds it.
      if (canSpillOverToNextSection && clickableTextElement.maxLines() != null && clickableTextView.getLineCount() > clickableTextElement.maxLines()) {
        List<String> splitStrings = splitIntoParts(clickableTextElement.text(),
            clickableTextView.getLineCount(), clickableTextElement.maxLines());
          for (int i = 0; i < splitStrings.size(); i ++) {
              if (i == 0) {
                  // With three parts A, B and C the texts become "A...", "...B..." and "...C";
                  // only the first stays in this view.
                  clickableTextView.setText(splitStrings.get(i) + ELLIPSES, clickableTextElement.onItemSelected());
              } else {
                  String str = ELLIPSES + splitStrings.get(i);
                  if (i != splitStrings.size() - 1) {
                      str += ELLIPSES;
                  }
                  ImmutableClickableTextElement newClickableTextElement = ImmutableClickableTextElement.builder()
                      .text(str)
                      .style(clickableTextElement.style())
                      .maxLines(clickableTextElement.maxLines())
                      .link(i == splitStrings.size() - 1 ? clickableTextElement.link() : null)
                      .onItemSelected(clickableTextElement.onItemSelected())
                      .build();
                  // Each later part becomes its own single-element supplemental section rather
                  // than a view here.
                  supplementalElements.add(Collections.<Element>singletonList(newClickableTextElement));
              }
          }
      } else {
          // Only the unsplit path sets the link and line cap; the split first part sets neither.
          clickableTextView.setLink((IconLinkElement) clickableTextElement.link());
          clickableTextView.setMaxLines(clickableTextElement.maxLines());
      }
    } else {
      // Stage text takes its font size, line height and character cap from the style sheet, with
      // the cap also depending on whether the stage is compact.
      int textSize = styleSheet.getClickableTextFontSizeForStage(clickableTextElement);
      int lineHeight = styleSheet.getClickableTextLineHeightForStage(clickableTextElement);

      clickableTextView.setupForStage(textSize, lineHeight);
      clickableTextView.setTextForStage(clickableTextElement.text(), clickableTextElement.onItemSelected(), (IconLinkElement) clickableTextElement.link(), styleSheet.getClickableTextMaxChars(clickableTextElement, isForCompactStage), isForCompactStage);
      clickableTextView.setMaxWidthForStage(maxWidth);
    }
    return clickableTextView;
  }

    /**
     * calculates the max width available for the label text:
     * when the given icons layout has children, its measured
     * width is subtracted from the max width.
     *
     * @param labelView labelView
     * @return maxWidthExcludingLabelWidth maxWidthExcludingLabelWidth
     */
    private int getLabelMaxWidth(LinearLayout labelView) {
        int maxWidthExcludingLabelWidth = maxWidth;
        if (labelView.getChildCount() != 0) {
            // Unspecified zero-size specs let the icons layout measure to its natural width. With
            // maxWidth 300 and icons measuring 48, the label gets 252.
            int labelWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int labelHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            labelView.measure(labelWidthMeasureSpec, labelHeightMeasureSpec);
            maxWidthExcludingLabelWidth = maxWidthExcludingLabelWidth - labelView.getMeasuredWidth();
        }
        return maxWidthExcludingLabelWidth;
    }

    private int getNumberOfParts(int lineCount, int maxLines) {
        // Ceiling division: 7 lines with a cap of 3 give 3 parts, and 6 lines give 2.
        int numberOfParts = lineCount / maxLines;
        int remainingLines = lineCount % maxLines;
        if (remainingLines != 0) {
            numberOfParts++;
        }
        return numberOfParts;
    }

    private LabelView label(LabelElement labelElement, boolean isForStagePage, boolean isForCompactStage) {
        LabelView labelView = new LabelView(context, isForStagePage,isForCompactStage);
        labelView.setText(labelElement.text(), isForStagePage);
        labelView.setIcons(labelElement.icons(), isForStagePage, (int) styleSheet.getLabelFontSizeForStage());
        // Icons are set first so their measured width can be taken off the label's max width.
        labelView.setMaxWidth(getLabelMaxWidth(labelView.getIcons()));
        if (isForStagePage) {
            labelView.overrideForStage(styleSheet.getLabelFontSizeForStage(), styleSheet.getLabelLineHeightForStage());
        }
        return labelView;
    }

  private DividerView separator() {
    return new DividerView(context);
  }

   private List<String> splitIntoParts(String str, int lineCount, int maxLines) {
       List<String> result = new ArrayList<>();
       // Example: "aa bb cc" split into 2 parts gives chunkSize 4. The first break comes at the
       // space after "bb", giving "aa bb", and the tail "cc" is flushed at the end.
       int numberOfParts = getNumberOfParts(lineCount, maxLines);
       int len = str.length();
       // A part closes only at the first non-letter-or-digit character at or after chunkSize, so
       // breaks fall at spaces or punctuation and parts can run longer than chunkSize.
       int chunkSize = len / numberOfParts;
       StringBuilder sb = new StringBuilder();
       // The loop runs one step past the last character so the final buffer can be flushed.
       for(int i = 0; i <= str.length(); i++) {
           if (i != str.length()) {
               sb.append(str.charAt(i));
               if (sb.length() >= chunkSize) {
                   if (!Character.isLetterOrDigit(str.charAt(i))) {
                       // A trailing space at the break is dropped from the part.
                       if (sb.charAt(sb.length() - 1) == SPACE_CHARACTER) {
                           sb.setLength(sb.length() - 1);
                       }
                       result.add(sb.toString());
                       sb = new StringBuilder();
                   }
               }
           } else if (StringUtils.isNotEmpty(sb)) {
               // If the breaks already produced numberOfParts parts, the leftover tail is joined
               // to the last part instead of adding another.
               if (result.size() == numberOfParts) {
                   String mergedKeyPart = result.get(result.size() - 1) + sb;
                   result.set(result.size() - 1, mergedKeyPart);
               } else {
                   result.add(sb.toString());
               }
               break;
           }
       }
       return result;
   }

    private ThumbnailView thumbnail(ThumbnailElement thumbnailElement, boolean isForStagePage) {
    ThumbnailView thumbnailView = new ThumbnailView(ownerId, context, methodsDispatcher);
        thumbnailView.setThumbnail(thumbnailElement.thumbnailImage(),
        thumbnailElement.onItemSelected(), (isForStagePage) ? styleSheet.getThumbnailSizeForStage() : styleSheet.getThumbnailSize());
        if (!isForStagePage) {
            thumbnailView.setLink((IconLinkElement) thumbnailElement.link());
            thumbnailView.setThumbnailSize(maxWidth);
        } else {
            thumbnailView.overrideForStage(styleSheet.getThumbnailSizeForStage());
        }
    return thumbnailView;
  }

  public List<View> bind(VerticalContainerElement verticalContainerElement, boolean isForStagePage, boolean isForCompactStage) {
    // A null element list gives zero iterations and an empty result.
    int totalElementsInSection = verticalContainerElement.elements() != null ? verticalContainerElement.elements().size() : 0;
    // Only stage pages with spill enabled are cut by count; the loop then covers just the first
    // section and the rest goes to supplementalElements.
    if (isForStagePage && verticalContainerElement.canSpillOverToNextSection()) {
        totalElementsInSection = breakVerticalContainerIntoMultipleSectionsForStage(
            verticalContainerElement.elements(), isForCompactStage);
    }
    List<View> verticalContainerViews = new ArrayList<>();
    for (int i = 0; i < totalElementsInSection; i++) {
      Element element = verticalContainerElement.elements().get(i);
      if (element instanceof LabelElement) {
        verticalContainerViews.add(label((LabelElement) element, isForStagePage, isForCompactStage));
        // Labels are recorded only during the first pass so they can head each supplemental
        // section.
        if (shouldUpdatePreservedElements) {
          preservedElements.add(element);
        }
      } else if (element instanceof ClickableTextElement) {
        // The container's spill flag is passed on so that non-stage text can split across
        // sections.
        verticalContainerViews.add(clickableText((ClickableTextElement) element, verticalContainerElement.canSpillOverToNextSection(), isForStagePage, isForCompactStage));
      } else if (element instanceof ThumbnailElement) {
        verticalContainerViews.add(thumbnail((ThumbnailElement) element, isForStagePage));
      } else if (element instanceof SeparatorElement) {
        // Elements of any other type produce no view.
        verticalContainerViews.add(separator());
      }
    }
    return verticalContainerViews;
  }

  public List<List<View>> getListOfSupplementalViewItems(boolean isForStagePage, boolean isForCompactStage) {
      // When bind produced no supplemental elements, nothing is built and the label-recording flag
      // stays on.
      if (supplementalElements.isEmpty()) {
          return new ArrayList<>();
      }
      // Turned off before rebinding so the labels added to each supplemental section are not
      // recorded again.
      shouldUpdatePreservedElements = false;
      List<List<View>> supplementalVerticalContainerViews = new ArrayList<>();
      for (List<Element> newSecElements : supplementalElements) {
          // Each supplemental section is a new container made of the preserved labels followed by
          // its own elements and bound with the same flags, so a title label repeats above every
          // overflow page.
          ImmutableVerticalContainerElement.Builder builder = ImmutableVerticalContainerElement.builder()
              .addAllElements(preservedElements);
          builder.addAllElements(newSecElements);
          supplementalVerticalContainerViews.add(bind(builder.build(), isForStagePage, isForCompactStage));
      }
      return supplementalVerticalContainerViews;
  }
}
