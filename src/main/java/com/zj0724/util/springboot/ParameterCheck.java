/*
 * Validates controller arguments before the controller method runs, and turns validation and
 * request-binding failures into a response object built by the application's single Response
 * implementation. At startup, init finds the one @SpringBootApplication bean, scans its package,
 * requires exactly one class implementing Response that passes a generic check and has a
 * no-argument constructor, and stores that class in a static field. The before-advice applies
 * @NotNull to each argument of methods in classes marked OpenParameterCheck, then recurses into
 * the fields of objects that are not leaf types, throwing CheckException at the first null. The
 * nested handler maps that exception and two Spring binding exceptions through getResponse, which
 * relies on init having stored the class first.
 */
package com.zj0724.util.springboot;

import com.zj0724.util.ErrorException;
import com.zj0724.util.springboot.parameterCheck.ErrorType;
import com.zj0724.util.springboot.parameterCheck.NotNull;
import com.zj0724.util.springboot.parameterCheck.Response;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 实现参数校验
 */
@Component("com.zj0724.util.springboot.ParameterCheck")
@Aspect
public final class ParameterCheck {
    /**
     * Injected by Spring and read only in init to find the application's entry bean.
     */
    @Resource
    ApplicationContext applicationContext;
    /**
     * 缓存实现<T extends Response>类的 class对象
     */
    private static Class<?> responseClass;

    /**
     * 切入点
     */
    @Pointcut("@within(com.zj0724.util.springboot.parameterCheck.OpenParameterCheck)")
    public void pointcut() {
    }

    /**
     * 检测提示相关内容是否正确
     */
    @Bean
    public void init() {
        // 获取入口函数所在类
        final Map<String, Object> springBootApplicationMap = applicationContext.getBeansWithAnnotation(SpringBootApplication.class);
        // 仅支持存在一个入口函数
        if (springBootApplicationMap.size() != 1) {
            throw new InitException("存在多个@SpringBootApplication注解所标记的类");
        }
        // 获取入口函数
        Class<?> main = null;
        // The map's size was just checked to be 1, so this loop visits exactly one entry and keeps
        // that bean's class.
        final Set<String> keySet = springBootApplicationMap.keySet();
        for (String key : keySet) {
            main = springBootApplicationMap.get(key).getClass();
        }
        // 确保入口函数存在
        if (main == null) {
            throw new ErrorException("主类未找到");
        }
        // 获取入口函数所在包的所有类
        final List<Class<?>> classes = com.zj0724.util.Package.scan(main);
        // 获取实现<T extends Response>类集合
        final List<Class<?>> responseClasses = new ArrayList<>();
        // Every scanned class is tested, so a second implementation anywhere in the scanned
        // package makes startup fail below.
        for (Class<?> c : classes) {
            if (com.zj0724.util.Class.isImplementInterface(c, Response.class)) {
                responseClasses.add(c);
            }
        }
        // 仅支持存在一个实现类
        final int size = responseClasses.size();
        final String responseInterfaceName = Response.class.getName();
        if (size == 0) {
            throw new InitException("不存在类实现<" + responseInterfaceName + ">接口");
        }
        if (size > 1) {
            throw new InitException("存在多个类实现<" + responseInterfaceName + ">接口");
        }
        // 获取唯一一个实现类
        Class<?> responseClass = responseClasses.get(0);
        // 确保泛型一致
        if (!com.zj0724.util.Class.checkGeneric(responseClass, Response.class, responseClass)) {
            throw new InitException(responseClass.getName() + "泛型与当前类不一致");
        }
        // 确认该类存在无参构造函数
        try {
            // The instance is thrown away; this only proves the class can be built the same way
            // getResponse builds it for every reply.
            responseClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new InitException("缺少无参构造函数");
        }
        // 设置至工具类
        ParameterCheck.responseClass = responseClass;
    }

    /**
     * 方法调用前执行
     *
     * @param joinPoint {@link JoinPoint}
     */
    @Before("pointcut()")
    public void check(JoinPoint joinPoint) {
        // Spring AOP join points are method executions, so the signature can be cast to
        // MethodSignature.
        final MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        final Method method = methodSignature.getMethod();
        final Parameter[] parameters = method.getParameters();
        // 参数长度
        final int parametersSize = parameters.length;
        // 实参信息
        final Object[] parameterData = joinPoint.getArgs();
        // 遍历入参列表
        for (int i = 0; i < parametersSize; i++) {
            Parameter parameter = parameters[i];
            // 跳过同时标注@RequestParam与@RequestBody的参数
            if (!parameter.isAnnotationPresent(RequestParam.class) || !parameter.isAnnotationPresent(RequestBody.class)) {
                // 校验参数合法性
                check(parameter.getAnnotations(), parameterData[i]);
            }
        }
    }

    /**
     * 根据入参注解与当前实参进行相应内容校验
     *
     * @param annotations 包含的注解
     * @param data        当前实参
     */
    public static void check(Annotation[] annotations, Object data) {
        // Every annotation is examined, but only NotNull has an effect; the first NotNull that
        // meets a null value throws.
        for (Annotation annotation : annotations) {
            // 是否必填
            if (annotation instanceof NotNull) {
                if (data == null) {
                    NotNull notNull = (NotNull) annotation;
                    throw new CheckException(notNull.value(), notNull.ERROR_TYPE());
                }
            }
        }
        // null处理
        if (data == null) {
            // A null value without NotNull is accepted, and it has no fields to descend into.
            return;
        }
        // 如果为复杂结构，则进一步校验
        if (!isBaseDataType(data)) {
            // 获取所有属性
            final List<Field> fields = com.zj0724.util.Class.getAllField(data.getClass());
            for (Field field : fields) {
                // Needed for private fields, which field.get would otherwise reject with
                // IllegalAccessException.
                field.setAccessible(true);
                try {
                    // 注解校验
                    check(field.getAnnotations(), field.get(data));
                } catch (IllegalAccessException e) {
                    throw new ErrorException(e.getMessage());
                }
            }
        }
    }

    /**
     * 基本数据类型
     */
    private enum BaseDataType {
        /**
         * Values of these types or their subtypes are leaves: their fields are never inspected.
         */
        INTEGER(Integer.class),
        LONG(Long.class),
        BOOLEAN(Boolean.class),
        SHORT(Short.class),
        BYTE(Byte.class),
        CHARACTER(Character.class),
        STRING(String.class),
        DOUBLE(Double.class),
        FLOAT(Float.class),
        DATE(Date.class),
        LINKED_HASH_MAP(LinkedHashMap.class),
        MULTIPART_FILE(MultipartFile.class),
        ARRAY_LIST(ArrayList.class),
        ;
        /**
         * The type that isInstance tests against; the enum exists only to hold this list.
         */
        private final Class<?> c;

        BaseDataType(Class<?> c) {
            this.c = c;
        }
    }

    /**
     * 判断实参类型是否为基本数据类型
     *
     * @param data 当前实参
     * @return {@code true} 基本数据类型
     */
    private static boolean isBaseDataType(Object data) {
        for (BaseDataType baseDataType : BaseDataType.values()) {
            // A value of a listed type or of a subtype of it counts, so an interface such as
            // MultipartFile matches its implementations; any unlisted type is walked field by field.
            if (baseDataType.c.isInstance(data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回应答结构
     *
     * @param message   提示信息
     * @param errorType 错误类型
     * @return 应答结构
     */
    private static Object getResponse(String message, ErrorType errorType) {
        // Stays null when errorType is neither ERROR nor TIP, which the null check below reports.
        Method method = null;
        try {
            // ERROR类型
            if (errorType == ErrorType.ERROR) {
                method = responseClass.getMethod("errorParameterCheckFalse", String.class);
            }
            // TIP类型
            if (errorType == ErrorType.TIP) {
                method = responseClass.getMethod("tipParameterCheckFalse", String.class);
            }
        } catch (NoSuchMethodException e) {
            throw new ErrorException(e.getMessage());
        }
        // Reached when errorType matched neither branch, for example when it is null.
        if (method == null) {
            throw new ErrorException("method is null");
        }
        try {
            // 返回
            return method.invoke(responseClass.newInstance(), message);
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            throw new ErrorException(e.getMessage());
        }
    }

    @ControllerAdvice
    @ResponseBody
    protected static class ExceptionHandler {
        /**
         * 请求体参数缺失
         *
         * @return 应答结构
         */
        @org.springframework.web.bind.annotation.ExceptionHandler(HttpMessageNotReadableException.class)
        public Object httpMessageNotReadableException() {
            // Uses a fixed message because the parser's own message is not passed through.
            return getResponse("请求体参数缺失或错误", ErrorType.ERROR);
        }

        /**
         * @return 应答结构
         */
        @org.springframework.web.bind.annotation.ExceptionHandler(MissingServletRequestParameterException.class)
        public Object missingServletRequestParameterException(Exception e) {
            // Passes Spring's message about the missing request parameter straight to the
            // response.
            return getResponse(e.getMessage(), ErrorType.ERROR);
        }

        /**
         * 参数校验异常处理
         *
         * @return 应答结构
         */
        @org.springframework.web.bind.annotation.ExceptionHandler(CheckException.class)
        public Object checkException(Exception e) {
            // The cast holds because this handler is registered only for CheckException; the ERROR
            // or TIP type comes from the NotNull annotation that failed.
            return getResponse(e.getMessage(), ((CheckException) e).errorType);
        }
    }

    /**
     * 初始化异常
     */
    private static class InitException extends RuntimeException {
        /**
         * Private constructor, so only init in this class raises it, and it aborts startup.
         */
        private InitException(String message) {
            super(message);
        }
    }

    /**
     * 参数校验异常
     */
    private static class CheckException extends RuntimeException {
        /**
         * 错误类型
         */
        private final ErrorType errorType;

        private CheckException(String message, ErrorType errorType) {
            super(message);
            // Kept so the handler can choose between the ERROR and TIP response methods.
            this.errorType = errorType;
        }
    }
}
