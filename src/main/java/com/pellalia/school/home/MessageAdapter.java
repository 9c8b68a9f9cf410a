/*
 * Binds a list of message records to a RecyclerView. A null entry in the list becomes a loading
 * row with an indeterminate spinner, and every other entry is drawn as one of three cards: album
 * video, album image or text message, chosen by the record's type. The `from` string given at
 * construction switches between a sent-messages mode and a received mode. Sent mode shows a
 * sender-info link and lets a long press delete the message through a POST request; received mode
 * offers reply and join buttons. Long text is cut by addReadMore and addReadLess, which call each
 * other through clickable spans to toggle between the short and full text.
 */
package com.pellalia.school.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adprogressbarlib.AdCircleProgress;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.pellalia.school.R;
import com.pellalia.school.assignments.LoadAssignments;
import com.pellalia.school.gallery.ImagePreviewActivity;
import com.pellalia.school.homework.HomePreviewActivity;
import com.pellalia.school.homework.ReplayHomwActivity;
import com.pellalia.school.models.CommonApiRes;
import com.pellalia.school.models.MessageApiModel;
import com.pellalia.school.util.IDownloadClick;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.TimeHelper;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.VolleyCallback;
import com.pellalia.school.videoplayer.ExoplayerActivity;
import com.pellalia.school.videoplayer.YoutubePlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, read by position on every bind. Null elements stand for loading rows. loadmore
     * replaces the whole list, and a successful delete removes one element from it.
     */
    private ArrayList<MessageApiModel> messageModels;
    private Context context;
    /**
     * Compared with "sent_messages" on every bind and long press, so it must not be null.
     */
    private String from;
    /**
     * The two values getItemViewType can return; onCreateViewHolder inflates a different layout
     * for each.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Optional download handler set through setCallBack; while it is null, playVideo opens the
     * built-in player instead.
     */
    IDownloadClick iDownloadClick;
    /**
     * Alternation of "[", "]", "^" and an empty branch; used to strip those characters from
     * the printed URL list, so the brackets from List.toString are removed.
     */
    private String REGEX="\\[|\\]|\\^|";
    /**
     * Holder for a loading row; it holds only the progress bar from item_loading.
     */
    private class ViewHolderLoading extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ViewHolderLoading(View inflate) {
            super(inflate);
            progressBar = inflate.findViewById(R.id.itemProgressbar);
        }
    }

    public MessageAdapter(ArrayList<MessageApiModel> messageModels, Context context, String from) {
        this.messageModels = messageModels;
        this.context = context;
        this.from = from;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants, but getItemViewType returns
        // nothing else.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter, parent, false);
            viewHolder = new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            viewHolder = new ViewHolderLoading(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, final int position) {
        // The holder's class, not the position, decides which binding runs; loading holders only
        // get an indeterminate spinner.
        if (viewholder instanceof ViewHolder) {
            final MessageApiModel messageModel = getItem(position);
            ViewHolder holder = (ViewHolder) viewholder;

            // First pass sets button visibility by mode. Sent mode shows the sender-info link and
            // hides reply and join; received mode shows reply. The blocks below may change these
            // again.
            if (from.equals("sent_messages")){
                holder.txt_sent_info.setVisibility(View.VISIBLE);
                holder.replyBtn.setVisibility(View.GONE);
                holder.joinMeeting.setVisibility(View.GONE);

            }else {
                holder.txt_sent_info.setVisibility(View.GONE);
                holder.replyBtn.setVisibility(View.VISIBLE);
            }
            // Second pass refines the reply button by message name. In received mode only
            // "Homework Message" keeps it visible, and any other non-null name makes it INVISIBLE,
            // so it keeps its space. A null name leaves the first pass's choice in place.
            if (from.equals("sent_messages")) {
                if (messageModel.getName() != null) {
                    if (messageModel.getName().equalsIgnoreCase("Homework Message")) {
                        holder.replyBtn.setVisibility(View.GONE);
                        holder.joinMeeting.setVisibility(View.GONE);
                    }
                }

            }
            else {

                    if (messageModel.getName()!=null){
                        if (messageModel.getName().equalsIgnoreCase("Homework Message"))
                        {
                            holder.replyBtn.setVisibility(View.VISIBLE);

                        }
                        else
                        {
                            holder.replyBtn.setVisibility(View.INVISIBLE);

                        }
                    }




            }
            // Opens SentByClassActivity for this message's batch; the link is visible only in sent
            // mode.
            holder.txt_sent_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(context, SentByClassActivity.class);
                    i.putExtra("batchId",messageModel.getBatch_id());
                    context.startActivity(i);
                }
            });
            // A null type, or any type other than the two album types, falls through to the text
            // message card.
            if (messageModel.getType() != null &&
                    messageModel.getType().equalsIgnoreCase("album_videos")) {

                // The video URL must be non-null here, because checkIfAlreadyAvailable calls
                // replaceAll on it.
                if (checkIfAlreadyAvailable(messageModel.getVideo_url()))
                    holder.offlineVideoAvailable.setVisibility(View.VISIBLE);
                else
                    holder.offlineVideoAvailable.setVisibility(View.GONE);

                // Each branch sets the visibility of all three cards and of the download widgets,
                // because a recycled holder still shows whatever the previous row left visible.
                holder.progressBarDownload.setVisibility(View.GONE);
                holder.viewMessage.setVisibility(View.GONE);
                holder.viewVideo.setVisibility(View.VISIBLE);
                holder.viewImage.setVisibility(View.GONE);
                holder.videoDate.setText(TimeHelper.getInstance().formatCopiedMsgTimeStamp(messageModel.getDate_added()));

                holder.albumVideoName.setText(messageModel.getAlbum_name());
                Picasso.get()
                        .load(messageModel.getCover_img_url())
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.albumVideoPic);

            } else if (messageModel.getType() != null &&
                    messageModel.getType().equalsIgnoreCase("album_images")) {
                // Image album card: only the image card is shown, with the album name, the
                // formatted date and the cover picture.
                holder.progressBarDownload.setVisibility(View.GONE);
                holder.offlineVideoAvailable.setVisibility(View.GONE);
                holder.viewMessage.setVisibility(View.GONE);
                holder.viewVideo.setVisibility(View.GONE);
                holder.viewImage.setVisibility(View.VISIBLE);
                holder.imageDate.setText(TimeHelper.getInstance().formatCopiedMsgTimeStamp(messageModel.getDate_added()));

                holder.albumName.setText(messageModel.getAlbum_name());

                Picasso.get()
                        .load(messageModel.getCover_img_url())
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.imagePic);

            } else {
                // Text message card; the title starts as the message name and is extended below
                // for homework messages.
                holder.progressBarDownload.setVisibility(View.GONE);
                holder.offlineVideoAvailable.setVisibility(View.GONE);
                holder.viewMessage.setVisibility(View.VISIBLE);
                holder.viewImage.setVisibility(View.GONE);
                holder.viewVideo.setVisibility(View.GONE);
                holder.messageType.setText(messageModel.getName());
                // Attachments ending in ".pdf" (case-sensitive) get a fixed PDF icon; any other
                // non-empty value is loaded as an image URL. The same ".pdf" test decides what a
                // tap on the picture opens.
                if (messageModel.getAttachments()!=null && !messageModel.getAttachments().isEmpty()) {
                    holder.homeWorkPic.setVisibility(View.VISIBLE);
                    if (messageModel.getAttachments().endsWith(".pdf")) {
                        System.out.println("pdf==>" + messageModel.getAttachments());
                        holder.homeWorkPic.setImageResource(R.drawable.pdf_img_3);
                    } else {
                        System.out.println("pic==>" + messageModel.getAttachments());
                        Picasso.get()
                                .load(messageModel.getAttachments())
                                .placeholder(R.drawable.progress_animation)
                                .into(holder.homeWorkPic);
                    }

                } else {
                    holder.homeWorkPic.setVisibility(View.GONE);

                }
                // Sender label built from the session user name; a null name prints as "null".
                holder.txtSent.setText("Sent By : " + messageModel.getSession_user_name());
                holder.messageDate.setText(TimeHelper.getInstance().formatCopiedMsgTimeStamp(messageModel.getDate_added()));
                if (messageModel.getMessage()!=null)
                {
                    // Reached only when the message text is non-null; a message with a null name
                    // is not an online class.
                    if ("Online Class".equalsIgnoreCase(messageModel.getName()))
                    {
                        if (from.equals("sent_messages")){

                            holder.joinMeeting.setVisibility(View.GONE);

                        }else {
                            holder.joinMeeting.setVisibility(View.VISIBLE);

                        }
                        // extractUrls returns a list, so String.valueOf gives its printed form.
                        // Two links A and B print as "[A, B]", lose the brackets through REGEX to
                        // become "A, B", and the split on ", " then yields A. A message with no
                        // links prints "[]", becomes "", and the split yields "", which hides the
                        // button below.
                        String urls=String.valueOf(extractUrls(messageModel.getMessage()));
                        // The join button opens the first link of the message.
                        String meetUrl=Pattern.compile(REGEX).matcher(urls).replaceAll("").split(", ")[0];
                        System.out.println("meetUrl1==>"+meetUrl);
                        // The displayed text leaves the link out, since the join button carries
                        // it.
                        String withOutUrl=removeUrl(messageModel.getMessage());
                        System.out.println("withOutUrl==>"+withOutUrl);
                        addReadMore(withOutUrl,holder.messageText);

                        // The join button is shown only when a link was found, so a recycled holder
                        // never offers the previous row's listener.
                        if (meetUrl!=null && !meetUrl.isEmpty())
                        {
                            // The listener captures this row's meetUrl, so every bind installs a
                            // fresh one for the current message.
                            holder.joinMeeting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ACTION_VIEW with the browsable category hands the link to
                                    // whatever app handles web links.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse(meetUrl));
                                    context.startActivity(intent);
                                }
                            });
                        }
                        else
                        {
                            holder.joinMeeting.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // Messages that are not online classes hide the join button and show the
                        // text, shortened when longer than 100 characters.
                        try {
                            holder.joinMeeting.setVisibility(View.GONE);
                            holder.messageText.setVisibility(View.VISIBLE);
                            addReadMore(messageModel.getMessage(),holder.messageText);

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }


                }
                // The message name picks the card's background colour, matched case-insensitively.
                // Names not listed here leave the background as it was last set on this holder.
                if (messageModel.getName() != null) {
                    if (messageModel.getName().equalsIgnoreCase("Absent Message"))
                        holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_absent_color));
                    else if (messageModel.getName().equalsIgnoreCase("General Message"))
                        holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_general_color));
                    else if (messageModel.getName().equalsIgnoreCase("Holiday Message"))
                        holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_holiday_color));
                    else if (messageModel.getName().equalsIgnoreCase("Homework Message")) {
                        // Homework messages show the subject after the name in the title, for
                        // example "Homework Message Maths".
                        holder.messageType.setText(messageModel.getName()+" "+messageModel.getSubject());
                        holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_homework_color));
                    }

                    else if (messageModel.getName().equalsIgnoreCase("Concern Message"))
                        holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_consern_color));
                    else if (messageModel.getName().equalsIgnoreCase("Gps"))
                        holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_gps_color));
                    else if (messageModel.getName().equalsIgnoreCase("Remarks"))
                        holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_remark_color));
                    else if (messageModel.getName().equalsIgnoreCase("Online Class"))
                        holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_online_color));


                }

            }


            // Reply opens ReplayHomwActivity with the batch id and the sender's session user id,
            // passed as "teacherId".
            holder.replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, ReplayHomwActivity.class);
                    i.putExtra("batchId", messageModel.getBatch_id());
                    i.putExtra("teacherId", messageModel.getSession_user_id());
                    context.startActivity(i);
                }
            });
            // Tapping the image card opens ImagePreviewActivity with the cover URL, or shows a
            // toast when that URL is null.
            holder.viewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bitmap is read only from a BitmapDrawable; a placeholder of another
                    // kind still shown is passed over.
                    if (holder.imagePic.getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable drawable = (BitmapDrawable) holder.imagePic.getDrawable();
                        drawable.getBitmap();
                    }

                    if (messageModel.getCover_img_url() != null) {
                        context.startActivity(new Intent(context, ImagePreviewActivity.class)
                                .putExtra("imageUrl", messageModel.getCover_img_url()).putExtra("from","home_msgs"));
                    } else {
                        ToastUtil.getInstance().showToast(context, "please load image");
                    }
                }
            });
            // Tapping the attachment sends PDFs to LoadAssignments and any other attachment to
            // HomePreviewActivity, each tagged "home_msgs_homework".
            holder.homeWorkPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageModel.getAttachments()!=null) {
                        if (messageModel.getAttachments().endsWith(".pdf")) {
                            context.startActivity(new Intent(context, LoadAssignments.class).putExtra("url",messageModel.getAttachments()).putExtra("from", "home_msgs_homework"));
                        } else {
                            context.startActivity(new Intent(context, HomePreviewActivity.class).putExtra("imageUrl", messageModel.getAttachments()).putExtra("from", "home_msgs_homework"));

                        }
                    }
                    else {
                        ToastUtil.getInstance().showToast(context,"please wait.....");
                    }
                }
            });
            // The YouTube flag chooses between the YouTube player and playVideo; the download
            // progress widget is passed on so a download handler can drive it.
            holder.viewVideo.setOnClickListener(view -> {

                if (messageModel.getIs_youtube_url()) {
                    playYoutubeVideo(messageModel.getVideo_url());
                } else {
                    playVideo(messageModel.getVideo_url(), messageModel.getId(), holder.progressBarDownload);
                    System.out.println("videoUrl==>" + messageModel.getVideo_url());
                }
            });

            // Only sent mode reacts, by asking for confirmation before deleting. The listener
            // always returns false, so the long press is reported as not consumed.
            holder.viewMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    if (from.equalsIgnoreCase("sent_messages")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Are you sure ?");
                        builder.setMessage("You want to delete the message.");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The request body carries the message id and the batch id. The
                                // progress dialog opens here and is closed in both branches of the
                                // response callback.
                                JSONObject jsonObject = null;
                                try {
                                    ProgressBarUtil.getInstance().showProgress(context);
                                    jsonObject = new JSONObject();
                                    jsonObject.put("message_id", messageModel.getId());
                                    jsonObject.put("batch_id", messageModel.getBatch_id());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The response is parsed with Gson into CommonApiRes. A status
                                // code of "success" (any case) removes the row; any other status
                                // only shows the returned message.
                                Utilities.JsonRequestPost(context,jsonObject,"https://schoolapp.example/ws_api_v2/del_staff_sent_messages", new VolleyCallback() {
                                    @Override
                                    public void onSuccessResponse(String result) {
                                        CommonApiRes deleteRes = new Gson().fromJson(result, CommonApiRes.class);
                                        if (deleteRes.getStatusCode().equalsIgnoreCase("success")) {
                                            // Removes the element at the position this holder was
                                            // bound with, then redraws every row.
                                            messageModels.remove(position);
                                            notifyDataSetChanged();
                                            ProgressBarUtil.getInstance().closeProgressBar();
                                            Toast.makeText(context, "" + deleteRes.getStatusMsg(), Toast.LENGTH_SHORT).show();

                                        }
                                        else {
                                            ProgressBarUtil.getInstance().closeProgressBar();
                                            Toast.makeText(context, "" + deleteRes.getStatusMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        });
                        // "No" does nothing beyond the dialog's own dismissal.
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();

                    }
                    return false;
                }
            });

        } else if (viewholder instanceof ViewHolderLoading) {
            ViewHolderLoading loadingViewHolder = (ViewHolderLoading) viewholder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }
    // Strips links (and '?' / '&') from the message; returns it unchanged when it holds no link.
    private String removeUrl(String commentstr)
    {
        // Matches a scheme from the listed alternatives, then one or more "//" or backslash pairs,
        // then a run of URL characters.
        String urlPattern = "((https?|ftp|gopher|telnet|file|Unsure|http):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        // All '?' and '&' are stripped from the text first. Each match found in the original text
        // is stripped the same way before it is removed, so it lines up with this copy.
        String withoutMarks = commentstr.replaceAll("\\?","").replaceAll("\\&","");
        Pattern p = Pattern.compile(urlPattern,Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(commentstr);
        // Starts as the original text, so a message without a match comes back unchanged.
        // Otherwise the result is the stripped copy after the last removal, trimmed.
        String output=commentstr;
        while (m.find()) {
            withoutMarks = withoutMarks.replace(m.group().replaceAll("\\?","").replaceAll("\\&",""), "").trim();
            output = withoutMarks;
        }
        return  output;
    }
    public static List<String> extractUrls(String input)
    {
        List<String> result = new ArrayList<String>();
        String[] words = input.split("\\s+");
        Pattern pattern = Patterns.WEB_URL;

        for (String word : words)
        {


            if(pattern.matcher(word).find())
            {
                // The check uses lowercase, so an upper-case scheme also counts as present and is
                // not prefixed again.
                if (!word.toLowerCase().contains("http://") && !word.toLowerCase().contains("https://"))
                {
                    word = "http://" + word;
                }
                result.add(word);
            }
        }

        return result;
    }
    /**
     * Takes a YouTube URL and passes only the video id extracted by Utilities to the player.
     */
    private void playYoutubeVideo(String messageText) {
        String videoId = Utilities.getVideoIdFromYoutubeUrl(messageText);

        Intent intent = new Intent(context, YoutubePlayerActivity.class);
        intent.putExtra("video_id", videoId);
        context.startActivity(intent);
    }

    public void setCallBack(IDownloadClick listener) {
        this.iDownloadClick = listener;
    }

    /**
     * When a download callback is registered it takes over from the built-in player; the message
     * id is passed on as the item id.
     */
    private void playVideo(String videoUrl, String itemId,
                           AdCircleProgress progressBarDownload) {
        if (iDownloadClick != null) {
            iDownloadClick.onVideoDownloadClicked(videoUrl,
                    itemId, progressBarDownload);
        } else {
            Intent intent = new Intent(context, ExoplayerActivity.class);
            intent.putExtra("video_path", videoUrl);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes loading placeholders, since they are null elements of the same list.
        return messageModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks a loading row; every other element is a message row.
        return messageModels.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public MessageApiModel getItem(int position) {
        return messageModels.get(position);
    }


    /**
     * Holds the views of one message_adapter row. They are looked up once and reused across binds,
     * which is why onBindViewHolder resets visibility on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView messageType, messageText, messageDate, albumName, imageDate;
        TextView imageTpe, videoDate;
        ImageView imagePic, homeWorkPic;
        CardView viewMessage, viewImage, viewVideo;
        TextView txtSent, albumVideoName, txt_sent_info, replyBtn;
        Button joinMeeting;
        ImageView albumVideoPic, offlineVideoAvailable;
        AdCircleProgress progressBarDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            messageType = itemView.findViewById(R.id.messageType);
            messageDate = itemView.findViewById(R.id.messageDate);
            messageText = itemView.findViewById(R.id.messageText);
            albumName = itemView.findViewById(R.id.albumName);
            imagePic = itemView.findViewById(R.id.albumPic);
            homeWorkPic = itemView.findViewById(R.id.homeWorkPic);
            viewImage = itemView.findViewById(R.id.viewImage);
            viewMessage = itemView.findViewById(R.id.viewMessage);
            imageDate = itemView.findViewById(R.id.imageDate);
            viewVideo = itemView.findViewById(R.id.viewVideo);
            albumVideoName = itemView.findViewById(R.id.albumVideoName);
            videoDate = itemView.findViewById(R.id.videoDate);
            albumVideoPic = itemView.findViewById(R.id.albumVideoPic);
            offlineVideoAvailable = itemView.findViewById(R.id.offlineVideoAvailable);
            txtSent = itemView.findViewById(R.id.txt_sent);
            txt_sent_info = itemView.findViewById(R.id.txt_sent_info);
            // The reply control is the view with id translateBtn.
            replyBtn = itemView.findViewById(R.id.translateBtn);
            joinMeeting=itemView.findViewById(R.id.joinMeeting);
            progressBarDownload = itemView.findViewById(R.id.downloadProgress);
        }

    }

    /**
     * Text longer than 100 characters shows its first 95 characters followed by "... View More".
     * For a 150-character text that gives 108 characters, and the span covers the last 10, " View
     * More". Tapping the span calls addReadLess with the full text. Text of 100 characters or
     * fewer is set as is.
     */
    private void addReadMore(final String text, final TextView textView) {
        if (text.length() > 100) {
            SpannableString ss = new SpannableString(text.substring(0, 95) + "... View More");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    addReadLess(text, textView);
                }

                // Drops the underline and draws the span in the primary colour.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                }
            };
            // The last ten characters are exactly " View More", so only that label is clickable.
            ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            textView.setText(text);
        }
    }

    /**
     * Shows the full text followed by " View Less", whose 10 characters form the clickable span.
     * Tapping it calls addReadMore, which cuts the text again, so the two methods toggle back and
     * forth on the same TextView.
     */
    private void addReadLess(final String text, final TextView textView) {
        SpannableString ss = new SpannableString(text + " View Less");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadMore(text, textView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.colorPrimary));
            }
        };
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * Swaps in the caller's list wholesale and redraws every row, so the caller must pass the
     * complete list, not just the new page.
     */
    public void loadmore(ArrayList<MessageApiModel> messageModel) {
        this.messageModels = messageModel;
        notifyDataSetChanged();
    }

    private Boolean checkIfAlreadyAvailable(String videoUrlDownload) {

        String fileName = videoUrlDownload.replaceAll(".*/", "");

        String filePath = Utilities.getDirectoryPath(
                context.getApplicationInfo().dataDir);
        File file = new File(filePath, fileName);
        if (file.exists())
            return true;
        else
            return false;
    }

}
