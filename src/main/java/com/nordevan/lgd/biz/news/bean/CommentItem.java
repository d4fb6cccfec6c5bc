/*
 * Models one comment, or a section header row carrying only headerId, headerTitle and total, in
 * the same type so both can sit in one list. A comment can hold nested CommentData pages in subs
 * and replys, and because CommentData parcels its CommentItem list, parcelling a comment walks the
 * whole nested tree. delTag runs the text of the comment and its subs through ContentFilter;
 * getFormatText strips HTML-style tags from the text. writeToParcel and the Parcel constructor
 * move all 27 fields in one shared order.
 */
package com.nordevan.lgd.biz.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordevan.lgd.biz.util.ContentFilter;

import java.util.regex.Pattern;

public class CommentItem implements Parcelable
{
    //#"id"：评论id
    //#"item_id"：评论对象id
    //#"type"：评论类型
    //#"uid"：用户id
    //#"url": 头像
    //#"nick"：用户昵称
    //#"text"：评论内容
    //#"ip_name"：国家
    //#"created_at"：时间
    //#"up"：赞
    //#"down"：踩
    //#"isgood"：是否赞过
    //#"avatar"：用户头像
    //#"root_id"：根id
    //#"parent_id"：父id
    //#"parent_uid"：父用户id
    //#"parent_nick"：父评论用户昵称
    //# "is_new":是否是新的
    //#"object_id":评论对象id

    private long id;
    private long item_id;
    private String type;
    private int uid;
    private String nick;
    private String text;
    private String ip_name;
    private String created_at;
    private int up;
    private int down;
    private int isgood;
    private String url;
    private String unid;
    private String avatar;
    private long root_id;
    private long parent_id;
    private long parent_uid;
    private String parent_nick;
    private int isNew;
    private long object_id;
    /**
     * Nested comment pages: delTag cleans the items in subs, while replys is only stored and
     * parcelled.
     */
    private CommentData subs;
    private CommentData replys;
    private int is_vip;

    public int getIs_elite() {
        return is_elite;
    }

    public void setIs_elite(int is_elite) {
        this.is_elite = is_elite;
    }

    /**
     * Declared below its accessors but parcelled last, after total.
     */
    private int is_elite;


    /**
     * Starts at -1 and changes only through newHeader or setHeaderId, so an item built with the
     * no-arg constructor keeps -1 unless a caller sets it.
     */
    private long headerId = -1;
    private String headerTitle;
    /**
     * Set by the three-argument newHeader; parcelled after is_vip.
     */
    private int total;

    public CommentItem()
    {
    }

    /**
     * Builds an item with only the header fields set; every comment field keeps its default (0, or
     * null for objects), and total stays 0.
     */
    public static CommentItem newHeader(long id, String title)
    {
        CommentItem ci = new CommentItem();
        ci.setHeaderId(id);
        ci.setHeaderTitle(title);
        return ci;
    }

    /**
     * Same as the two-argument form but also records a count, for example newHeader(1, title, 25)
     * gives headerId 1 and total 25.
     */
    public static CommentItem newHeader(long id, String title,int total)
    {
        CommentItem ci = new CommentItem();
        ci.setHeaderId(id);
        ci.setHeaderTitle(title);
        ci.setTotal(total);
        return ci;
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public long getHeaderId()
    {

        return headerId;
    }

    public String getHeaderTitle()
    {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle)
    {
        this.headerTitle = headerTitle;
    }

    /**
     * Replaces this comment's text with ContentFilter's result, then does the same for each item
     * in subs; replys is left untouched. The guard skips the loop when subs, its item list, or the
     * list is empty.
     */
    public void delTag()
    {
        this.text = ContentFilter.filter(text);
        if(getSubs() != null && getSubs().getItems() != null && getSubs().getItems().size() != 0 )
        {
            for (CommentItem item: getSubs().getItems())
            {
                // Sub-comments have HTML tags stripped through getFormatText before filtering,
                // which the parent's own text does not get; a sub with null text makes
                // getFormatText return "", so its text becomes the filter of "".
                item.setText(ContentFilter.filter(item.getFormatText()));
            }
        }
    }

    public void setHeaderId(long headerId)
    {
        this.headerId = headerId;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getItem_id()
    {
        return item_id;
    }

    public void setItem_id(long item_id)
    {
        this.item_id = item_id;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getUid()
    {
        return uid;
    }

    public void setUid(int uid)
    {
        this.uid = uid;
    }

    public String getNick()
    {
        return nick;
    }

    public void setNick(String nick)
    {
        this.nick = nick;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {

        this.text = text;
    }


    /**
     * Removes every run from '<' to the next '>' with the regex <[^>]*>. Example: "<b>Nice</b>
     * goal" becomes "Nice goal", while "a < b" stays as is because no '>' closes it. The pattern
     * is compiled again on each call.
     */
    public String getFormatText()
    {
        try {
            String regEx_html = "<[^>]*>";
            Pattern htmlPattern=Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
            return htmlPattern.matcher(getText()).replaceAll("");
        }
        catch (Exception e)
        {
            // Pattern.matcher throws NullPointerException when the text is null; that and any
            // other exception end here.
            e.printStackTrace();
        }
        // Reached only after an exception, so callers get "" instead of null.
        return "";
    }

    public String getIp_name()
    {
        return ip_name;
    }

    public void setIp_name(String ip_name)
    {
        this.ip_name = ip_name;
    }

    public String getCreated_at()
    {
        return created_at;
    }

    public void setCreated_at(String created_at)
    {
        this.created_at = created_at;
    }

    public int getUp()
    {
        return up;
    }

    public void setUp(int up)
    {
        this.up = up;
    }

    public int getDown()
    {
        return down;
    }

    public void setDown(int down)
    {
        this.down = down;
    }

    public int getIsgood()
    {
        return isgood;
    }

    public void setIsgood(int isgood)
    {
        this.isgood = isgood;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUnid()
    {
        return unid;
    }

    public void setUnid(String unid)
    {
        this.unid = unid;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public long getRoot_id()
    {
        return root_id;
    }

    public void setRoot_id(long root_id)
    {
        this.root_id = root_id;
    }

    public long getParent_id()
    {
        return parent_id;
    }

    public void setParent_id(long parent_id)
    {
        this.parent_id = parent_id;
    }

    public long getParent_uid()
    {
        return parent_uid;
    }

    public void setParent_uid(long parent_uid)
    {
        this.parent_uid = parent_uid;
    }

    public String getParent_nick()
    {
        return parent_nick;
    }

    public void setParent_nick(String parent_nick)
    {
        this.parent_nick = parent_nick;
    }

    public int getIsNew()
    {
        return isNew;
    }

    public void setIsNew(int isNew)
    {
        this.isNew = isNew;
    }

    public long getObject_id()
    {
        return object_id;
    }

    public void setObject_id(long object_id)
    {
        this.object_id = object_id;
    }

    public CommentData getSubs()
    {
        return subs;
    }

    public void setSubs(CommentData subs)
    {
        this.subs = subs;
    }

    public CommentData getReplys()
    {
        return replys;
    }

    public void setReplys(CommentData replys)
    {
        this.replys = replys;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Header fields go first and every other field follows in the order the Parcel constructor
        // reads them; any field added must be written and read at the same position in both
        // methods.
        dest.writeLong(this.headerId);
        dest.writeString(this.headerTitle);

        dest.writeLong(this.id);
        dest.writeLong(this.item_id);
        dest.writeString(this.type);
        dest.writeInt(this.uid);
        dest.writeString(this.nick);
        dest.writeString(this.text);
        dest.writeString(this.ip_name);
        dest.writeString(this.created_at);
        dest.writeInt(this.up);
        dest.writeInt(this.down);
        dest.writeInt(this.isgood);
        dest.writeString(this.url);
        dest.writeString(this.unid);
        dest.writeString(this.avatar);
        dest.writeLong(this.root_id);
        dest.writeLong(this.parent_id);
        dest.writeLong(this.parent_uid);
        dest.writeString(this.parent_nick);
        dest.writeInt(this.isNew);
        dest.writeLong(this.object_id);
        // writeParcelable records the class name and then the nested CommentData, which in turn
        // writes its CommentItem list, so a deep reply tree is written recursively; a null page is
        // written as a null marker.
        dest.writeParcelable(this.subs, flags);
        dest.writeParcelable(this.replys, flags);
        dest.writeInt(this.is_vip);
        dest.writeInt(this.total);
        // Last value in the parcel, matching the final read of is_elite.
        dest.writeInt(this.is_elite);
    }

    protected CommentItem(Parcel in)
    {
        this.headerId = in.readLong();
        this.headerTitle = in.readString();

        this.id = in.readLong();
        this.item_id = in.readLong();
        this.type = in.readString();
        this.uid = in.readInt();
        this.nick = in.readString();
        this.text = in.readString();
        this.ip_name = in.readString();
        this.created_at = in.readString();
        this.up = in.readInt();
        this.down = in.readInt();
        this.isgood = in.readInt();
        this.url = in.readString();
        this.unid = in.readString();
        this.avatar = in.readString();
        this.root_id = in.readLong();
        this.parent_id = in.readLong();
        this.parent_uid = in.readLong();
        this.parent_nick = in.readString();
        this.isNew = in.readInt();
        this.object_id = in.readLong();
        // The class loader is needed to look up CommentData by the class name stored in the
        // parcel; a null marker reads back as null.
        this.subs = in.readParcelable(CommentData.class.getClassLoader());
        this.replys = in.readParcelable(CommentData.class.getClassLoader());
        this.is_vip = in.readInt();
        this.total = in.readInt();
        this.is_elite = in.readInt();
    }

    /**
     * Used by CommentData's createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<CommentItem> CREATOR = new Parcelable.Creator<CommentItem>()
    {
        @Override
        public CommentItem createFromParcel(Parcel source)
        {
            return new CommentItem(source);
        }

        @Override
        public CommentItem[] newArray(int size)
        {
            return new CommentItem[size];
        }
    };

    public int getIs_vip()
    {
        return is_vip;
    }

    public void setIs_vip(int is_vip)
    {
        this.is_vip = is_vip;
    }
}
