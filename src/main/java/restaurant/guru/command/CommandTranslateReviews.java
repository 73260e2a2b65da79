/*
 * Translates a list of reviews as child commands of MultiTaskCommand and gathers the results into
 * a map keyed by review id. There are two modes. In one, each review becomes a
 * CommandTranslateReview. In the other, reviews are merged per language into tagged documents of
 * fewer than 512 characters, each sent as a CommandTranslate, and the tags are parsed back out of
 * the translated text. An error whose HTTP code is not 200 marks translation unavailable, reports
 * the error to this command's listener and stops the batch.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import restaurant.guru.protocol.Review;

public class CommandTranslateReviews extends MultiTaskCommand {

    /**
     * Carries the review id, so its result can be stored directly without parsing tags.
     */
    class CommandTranslateReview extends CommandTranslate {

        final String id;

        public CommandTranslateReview(String id, String text, String targetLanguage, ICommand listener) {
            super(text, targetLanguage, listener);
            this.id = id;
        }

        public CommandTranslateReview(String id, String text, String sourceLanguage, String targetLanguage, ICommand listener) {
            super(text, sourceLanguage, targetLanguage, listener);
            this.id = id;
        }
    }

    /**
     * A part is appended only while the document's total length stays strictly below this limit.
     */
    private final int MAX_DOCUMENT_SIZE = 512;

    private final String targetLanguage;
    /**
     * Starts true and is cleared in onCommandError by any error whose HTTP code is not 200.
     */
    private boolean translationAvailable = true;

    /**
     * Filled in onCommandProgress as child commands succeed.
     */
    private final Map<String, String> translations = new HashMap<>();

    public CommandTranslateReviews(List<Review> reviewsList, String targetLanguage, boolean mergeIntoDocuments, ICommand listener, boolean parallelExecution) {
        super(listener, parallelExecution);
        this.targetLanguage = targetLanguage;
        // A null or empty list adds no children, so run finishes at once.
        if (reviewsList != null && !reviewsList.isEmpty()) {
            if (mergeIntoDocuments) {
                createDocument(reviewsList);
            } else {
                for (Review review: reviewsList) {
                    // Every review gets its own command with delay 0, and its language is passed
                    // as the source. A null language is passed through as it stands.
                    addCommand(new CommandTranslateReview(review.id, review.review, review.language, targetLanguage, this), 0);
                }
            }
        }
    }

    public Map<String, String> getTranslations() {
        return translations;
    }

    public boolean isTranslationAvailable() {
        return translationAvailable;
    }

    private void createDocument(List<Review> reviewsList) {
        // The map key for reviews that have no language. These documents are sent with the
        // automatic source language.
        String identifier = "detect";

        Map<String, StringBuilder> documents = new HashMap<>();
        for (Review review: reviewsList) {
            // Null reviews and reviews with empty text are skipped.
            if (review != null && !TextUtils.isEmpty(review.review)) {
                boolean isCustomIdentifier = !TextUtils.isEmpty(review.language);
                String currentIdentifier = isCustomIdentifier ? review.language : identifier;
                StringBuilder documentBuilder;
                if (documents.containsKey(currentIdentifier)) {
                    documentBuilder = documents.get(currentIdentifier);
                } else {
                    documentBuilder = new StringBuilder();
                    documents.put(currentIdentifier, documentBuilder);
                }
                // The tag keeps the review id inside the text, so each translated segment can be
                // matched back to its review. For example, id 42 with text "Nice" gives
                // "<RID=42>Nice</RID>".
                String textPart = String.format("<RID=%1$s>%2$s</RID>", review.id, review.review);
                // Example: a document of 500 characters plus a 20-character part makes 520, which
                // is not below 512, so the current document is sent first.
                if (documentBuilder.length() + textPart.length() < MAX_DOCUMENT_SIZE) {
                    documentBuilder.append(textPart);
                } else {
                    // an oversized part on an empty document is sent on its own
                    boolean justCreated = false;
                    // An empty builder means this single part is already 512 characters or more on
                    // its own.
                    if (documentBuilder.length() == 0) {
                        justCreated = true;
                    }
                    // Sends either the lone oversized part or the accumulated document. It keeps
                    // the language as the source when one was given.
                    addCommand(isCustomIdentifier
                                    ? new CommandTranslate(justCreated ? textPart : documentBuilder.toString(), currentIdentifier, targetLanguage, this)
                                    : new CommandTranslate(justCreated ? textPart : documentBuilder.toString(), targetLanguage, this)
                            , 0);
                    // After a flush, the new document starts with the part that did not fit. A
                    // lone oversized part was already sent, so the builder stays empty.
                    if (!justCreated) {
                        documents.put(currentIdentifier, new StringBuilder(textPart));
                    }
                }
            }
        }

        for (Map.Entry<String, StringBuilder> document: documents.entrySet()) {
            // The "detect" key is sent without a source language. Any other key is used as the
            // source language.
            boolean isCustomIdentifier = !TextUtils.isEmpty(document.getKey()) && !identifier.equals(document.getKey());
            // Builders left empty, for example after an oversized part, are not sent.
            if (!TextUtils.isEmpty(document.getValue())) {
                addCommand(isCustomIdentifier
                                ? new CommandTranslate(document.getValue().toString(), document.getKey(), targetLanguage, this)
                                : new CommandTranslate(document.getValue().toString(), targetLanguage, this)
                        , 0);
            }
        }
    }

    @Override
    public boolean onCommandProgress(Command command, int id) {
        super.onCommandProgress(command, id);
        // CommandTranslateReview is a subclass of CommandTranslate, so it must be tested first or
        // its result would go through tag parsing.
        if (command instanceof CommandTranslateReview) {
            CommandTranslateReview reviewCommand = (CommandTranslateReview) command;
            String text = reviewCommand.getTranslatedText();
            translations.put(reviewCommand.id, text);
        } else if (command instanceof CommandTranslate) {
            String translated = ((CommandTranslate) command).getTranslatedText();
            // The pattern allows spaces inside the tags and matches non-greedily, so each tagged
            // segment is found separately. Without DOTALL, "." stops at line breaks, so a segment
            // only matches when its text is on one line.
            Pattern r = Pattern.compile("<\\s*RID\\s*=\\s*(.+?)\\s*>(.+?)<\\s*/\\s*RID\\s*>");
            Matcher m = r.matcher(translated);
            while (m.find()) {
                if (m.groupCount() == 2) {
                    String id1 = m.group(1);
                    String text = m.group(2);
                    // Spacing around the translated text is trimmed before it is stored.
                    text = text.trim();
                    translations.put(id1, text);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onCommandError(Command command, ProtocolError error) {
        // A null error or HTTP 200 keeps translation available. Any other code, including 0 when
        // no reply came back, reports to this command's own listener and stops the remaining
        // children.
        translationAvailable = error == null || error.httpCode == 200;
        if (!translationAvailable) {
            if (listener != null) {
                listener.onCommandError(this, error);
            }
            breakExecution();
        }
        return super.onCommandError(command, error);
    }
}
