package tech.be.blend.filealtobs;

/**
 * 功能 : 用于以注解配置观察器时以本类为父类可以少些一个方法(非观察者要做自定义的方法处理的情况下)
 * <br/>对应观察目录由继承类继承重写的fileAlt方法的注解确定
 * <br/>观察工作速度(频率),默认为3
 */
public abstract class ConfigAdapter implements FileAltListener {
}
