package app.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.target.Target;

/**
 * <p>监听资源加载成功，或者在加载资源过程中失败
 */
public interface RequestListener<R> {

  /**
   * 在资源加载失败时调用
   * @param e 描述故障的对象
   * @param model 加载请求时传递的模型
   * @param target 用于显示资源的{@link Target}
   * @param isFirstResource 是否为向{@link Target}提供的第一个资源
   */
  boolean onLoadFailed(GlideException e, Object model, Target<R> target,
      boolean isFirstResource);

  /**
   * 当资源加载完成时调用
   * @param resource 加载的资源
   * @param model 加载请求时传递的模型
   * @param target 用于显示结果的{@link Target}。
   * @param dataSource 结果的数据来源
   * @param isFirstResource 是否为向{@link Target}提供的第一个资源
   */
  boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
      boolean isFirstResource);
}
