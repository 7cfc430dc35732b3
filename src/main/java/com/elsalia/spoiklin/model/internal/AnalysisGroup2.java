/*
 * Declares factories that each return a new Analysis for one measure, such as duplication, depth
 * or middle-man. Two further methods return lines of text, one for a given element and one for
 * reallocation suggestions.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;

import java.util.Collection;

public interface AnalysisGroup2 {
	Analysis getNewDuplicationAnalysis();
	Analysis getNewEncapsulatableAnalysis();
	Analysis getNewComplectationAnalysis();
	Analysis getNewPublicAnalysis();
	Analysis getNewDepthAnalysis();
	Analysis getNewEfficiencyAnalysis();
	Collection<String> getExtractInterfaceText(Element element);
	Analysis getNewSubelementAnalysis();
	Analysis getNewMiddleManAnalysis();
	Collection<String> getReallocationSuggestionText();
}
