package app.content.study.bean;

/**
 * Detail of a study-video content.
 */
public class VideoContentBean {
}
