/*
 * Merges the tags and channels lists parsed from JSON into one list of Results, each holding
 * either a tag or a channel.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchAutocompleteVO {

	@SerializedName("tags") public List<TagVO> tags;
	@SerializedName("channels") public List<ChannelVO> channelVOs;

	/**
	 * Adds the tags first and then the channels, keeping each list's order. A null list is
	 * skipped, so if both are null the result is an empty list.
	 */
	public List<Results> generate() {
		List<Results> result = new ArrayList<>();
		if (tags != null) {
			for (TagVO tag : tags) {
				result.add(new Results(tag));
			}
		}
		if (channelVOs != null) {
			for (ChannelVO channel : channelVOs) {
				result.add(new Results(channel));
			}
		}
		return result;
	}

	public static class Results {

		public ChannelVO channel;
		public TagVO tag;

		public Results(ChannelVO channel) {
			this.channel = channel;
		}

		public Results(TagVO tag) {
			this.tag = tag;
		}

		/**
		 * Returns false for channel results and for a result built from a null TagVO.
		 */
		public boolean isTag() {
			return channel == null && tag != null;
		}
	}

}
