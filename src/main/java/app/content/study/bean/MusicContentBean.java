package app.content.study.bean;

/**
 * Detail of a study-music content.
 */
public class MusicContentBean {
}
