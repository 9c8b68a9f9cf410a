/*
 * Renders each MessageModel of a list it shares with its owner as a card showing type, date,
 * sender, text, an optional attachment thumbnail, and reply and join controls. onBindViewHolder
 * branches on message type. For an Online Class message, extractUrls collects the links, the first
 * becomes the Join target, and removeUrl strips the links from the shown text, which addReadMore
 * and addReadLess then toggle between truncated and full forms through clickable spans that call
 * each other. Thumbnail taps open a PDF viewer or the image preview, and reply opens the reply
 * screen for the message's batch.
 */
package com.pellalia.school.homework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellalia.school.R;
import com.pellalia.school.assignments.LoadAssignments;
import com.pellalia.school.home.MessageModel;
import com.pellalia.school.util.TimeHelper;
import com.pellalia.school.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ViewHolder> {
    /**
     * The same list object the activity fills, never copied, so the owner must notify the adapter
     * after each change.
     */
    private ArrayList<MessageModel> messageModels;
    private Context context;
    /**
     * The final empty alternative matches at every position, but it deletes nothing. Only "[",
     * "]" and "^" are removed, which strips the brackets from List.toString().
     */
    private String REGEX = "\\[|\\]|\\^|";


    public HomeWorkAdapter(ArrayList<MessageModel> messageModels, Context context) {
        this.messageModels = messageModels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter, parent, false);
        return new HomeWorkAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageModel message = getItem(position);
        char c = message.getMessageTpe().charAt(0);

        // The info line and join button visibility are set on every bind, because a holder reused
        // from another row keeps that row's view state.
        holder.messageDate.setText(TimeHelper.getInstance().formatCopiedMsgTimeStamp(message.getMessageDate()));

        holder.txt_sent_info.setVisibility(View.GONE);
        if (message.getMessageTpe().equalsIgnoreCase("Online Class")) {
            holder.txt_sent_info.setVisibility(View.GONE);
            holder.joinMeeting.setVisibility(View.VISIBLE);
            // With several URLs, they are joined as "a, b" after the brackets are stripped, and the
            // first of them is the meeting link.
            String urls = String.valueOf(extractUrls(message.getMessageText()));
            // Worked example: with no URLs the list prints as "[]", which is stripped to an empty
            // string. split then returns one empty element, so meetUrl is empty and the join
            // button is hidden.
            Pattern pattern = Pattern.compile(REGEX);

            Matcher matcher = pattern.matcher(urls);
            String meetUrl = matcher.replaceAll("").split(", ")[0];
            System.out.println("meetUrl1==>" + meetUrl);
            // The shown text has its links removed, so the meeting address is reachable only
            // through the button.
            String withOutUrl = removeUrl(message.getMessageText());
            System.out.println("withOutUrl==>" + withOutUrl);
            addReadMore(withOutUrl, holder.messageText);
            // The button is shown only when a URL exists, so a recycled holder never offers an
            // older row's listener.
            if (meetUrl != null && !meetUrl.isEmpty()) {
                holder.joinMeeting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(meetUrl));
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.joinMeeting.setVisibility(View.GONE);
            }
        } else {
            holder.joinMeeting.setVisibility(View.GONE);
            // Messages that are not online classes show the raw text with no truncation.
            holder.messageText.setText(message.getMessageText());
        }

        holder.sentText.setText("Sent By : " + message.getSession_user_name());
        // Only homework messages append the subject to the type label and use the homework card
        // color; every other type gets the online color.
        if (message.getMessageTpe().equalsIgnoreCase("Homework Message")) {
            holder.messageType.setText(message.getMessageTpe() + " " + message.getSubject());
            holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_homework_color));
        } else {
            holder.messageType.setText(message.getMessageTpe());
            holder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_online_color));
        }
        // A null or empty attachment hides the thumbnail. A name ending in .pdf shows a fixed PDF
        // icon, and anything else is loaded by Picasso as an image.
        if (message.getAttachments() == null || message.getAttachments().isEmpty()) {
            holder.homeWorkPic.setVisibility(View.GONE);
        } else {
            holder.homeWorkPic.setVisibility(View.VISIBLE);
            if(message.getAttachments().endsWith(".pdf")){
                System.out.println("pdf==>"+message.getAttachments());
                holder.homeWorkPic.setImageResource(R.drawable.pdf_img_3);
            }else {
                System.out.println("pic==>"+message.getAttachments());
                Picasso.get().load(message.getAttachments())
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.homeWorkPic);
            }
        }
        // The reply screen receives the message ID as batchId and the sender's user ID as
        // teacherId.
        holder.replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ReplayHomwActivity.class)
                        .putExtra("batchId", message.getMessageID())
                        .putExtra("teacherId", message.getSessionuserID())
                );
            }
        });
        // Uses the same .pdf test as the thumbnail: a PDF opens LoadAssignments and anything else
        // opens the full preview, both tagged with from = home_msgs_homework. A null attachment
        // only shows a toast.
        holder.homeWorkPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message.getAttachments() != null) {
                    if (message.getAttachments().endsWith(".pdf")) {
                        context.startActivity(new Intent(context, LoadAssignments.class)
                                .putExtra("url", message.getAttachments())
                                .putExtra("from", "home_msgs_homework"));
                    } else {
                        context.startActivity(new Intent(context, HomePreviewActivity.class)
                                .putExtra("imageUrl", message.getAttachments())
                                .putExtra("from", "home_msgs_homework"));
                    }
                } else {
                    ToastUtil.getInstance().showToast(context, "please wait.....");
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return messageModels.size();
    }

    public MessageModel getItem(int position) {
        return messageModels.get(position);
    }

    /**
     * Looks up each row view once, when the row is inflated. The reply control is the TextView
     * under the translateBtn id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView messageText, messageType, messageDate, sentText, replyBtn,txt_sent_info;
        ImageView homeWorkPic;
        CardView viewMessage;
        Button joinMeeting;


        public ViewHolder(View itemView) {
            super(itemView);
            messageType = itemView.findViewById(R.id.messageType);
            messageDate = itemView.findViewById(R.id.messageDate);
            messageText = itemView.findViewById(R.id.messageText);
            sentText = itemView.findViewById(R.id.txt_sent);
            homeWorkPic = itemView.findViewById(R.id.homeWorkPic);
            viewMessage = itemView.findViewById(R.id.viewMessage);
            replyBtn = itemView.findViewById(R.id.translateBtn);
            joinMeeting = itemView.findViewById(R.id.joinMeeting);
            txt_sent_info = itemView.findViewById(R.id.txt_sent_info);

        }
    }

    /**
     * Text of at most 100 characters is set plainly. For 120 characters, the first 95 plus "...
     * View More" gives a length of 108, and the span covers indices 98 to 108, the space and "View
     * More". LinkMovementMethod is what lets that span receive taps.
     */
    private void addReadMore(final String text, final TextView textView) {
//if there are more than 100 characters then it truncates the text and adds View More text.
        if (text.length() > 100) {
//SpannableString is a spannable with overlapping layers like bold, italic,color,size,strikethroughs etc.
            SpannableString ss = new SpannableString(text.substring(0, 95) + "... View More");
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The onClick method of the ClickableSpan object toggles the TextView from displaying the ‘View More’ text form back
                    // to the full text form before truncation.
                    addReadLess(text, textView);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                }
            }, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(text);
        }
    }


    public static List<String> extractUrls(String input)
    {
        List<String> result = new ArrayList<String>();
        String[] words = input.split("\\s+");
        Pattern pattern = Patterns.WEB_URL;
        for(int i=0;i<words.length;i++)
        {
            if(pattern.matcher(words[i]).find())
            {
                if(!words[i].toLowerCase().contains("http://") && !words[i].toLowerCase().contains("https://"))
                {
                    words[i] = "http://" + words[i];


                }
                result.add(words[i]);
            }
        }
        return result;
    }


    /**
     * Removes every '?' and '&' from the whole text first, then searches the unmodified text for
     * URLs. Each match has the same characters stripped so it lines up with the edited copy before
     * being deleted and the copy trimmed. If nothing matches, the loop never runs and the original
     * text comes back with its '?' and '&' intact.
     */
    private String removeUrl(String commentstr)
    {
        String stripped = commentstr.replaceAll("\\?","").replaceAll("\\&", "");
        // Matches a listed scheme, a colon, one or more "//" or "\\" separators and then a run of
        // URL characters, ignoring case.
        String urlPattern = "((https?|ftp|gopher|telnet|file|Unsure|http):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern p = Pattern.compile(urlPattern,Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(commentstr);
        while (m.find()) {
            // remove each found URL, stripped of '?' and '&' like the text itself
            stripped = stripped.replace(m.group().replaceAll("\\?","").replaceAll("\\&", ""), "").trim();
            commentstr = stripped;
        }
        return commentstr;
    }

    //This function shows the full text followed by a "View Less" link
    private void addReadLess(final String text, final TextView textView) {
        // " View Less" is exactly 10 characters, so the span over the last 10 covers the space and
        // the label. Tapping it calls addReadMore, which truncates the text again.
        SpannableString ss = new SpannableString(text + " View Less");
        ss.setSpan(new ClickableSpan() {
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
        }, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
