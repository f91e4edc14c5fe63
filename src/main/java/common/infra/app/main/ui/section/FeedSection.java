package common.infra.app.main.ui.section;

/**
 * A section of the saved-posts feed. MyNotes.newFeedSection only creates one; nothing reads a member.
 */
public class FeedSection {
}
