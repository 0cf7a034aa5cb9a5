/*
 * Public fields of one abuse record: ids, claim text, reason, channel title and permalink,
 * creation time.
 */
package com.evnelor.android.model;

public class AbuseVO {

    public int user_id;
    public int id;
    public String claim_text;
    public String channel_permalink;
    public String reason;
    public String channel_title;
    public String created_at;

}
