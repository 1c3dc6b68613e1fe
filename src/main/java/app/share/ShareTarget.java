package app.share;

/**
 * 表示分享的目标，用于指定分享的目的地。
 *
 * @see ShareChannel
 * 将图片分享到指定的渠道，例如微信朋友和朋友圈
 */
public interface ShareTarget {}
