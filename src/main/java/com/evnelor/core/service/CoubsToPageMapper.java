/*
 * Wraps a loaded list of coubs as one page of paged data at three items per page: the page number
 * comes from the start offset and the page count from the suggestion list.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.core.model.CoubVO;

import java.util.List;

import unnamed.Function;

public final class CoubsToPageMapper implements Function<List<CoubVO>, PagedData<CoubVO>> {

	public final int start;
	public final List<CoubSuggestion> suggestions;

	public CoubsToPageMapper(int start, List<CoubSuggestion> suggestions) {
		this.start = start;
		this.suggestions = suggestions;
	}

	public final int getStart() {
		return start;
	}

	@Override
	public PagedData<CoubVO> apply(List<CoubVO> coubs) {

		PagedData<CoubVO> data = new PagedData<CoubVO>() {
			@Override
			public List<CoubVO> getData() {
				return coubs;
			}
		};
		// For example, start 6 gives page 6 / 3 + 1 = 3.
		data.page = start / 3 + 1;
		data.per_page = 3;

		// Rounds up, so 7 suggestions give 7 / 3 + 1 = 3 pages and 6 give 2.
		if (suggestions.size() % 3 == 0) {
			data.total_pages = suggestions.size() / 3;
		} else {
			data.total_pages = suggestions.size() / 3 + 1;
		}
		return data;
	}
}
