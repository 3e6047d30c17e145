// Stands in for the maker's security library, written from the project's callers.
package com.zw.security.config;

import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.UnwrappedResultEntity;
import com.zw.common.exception.BusinessException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * The response format of the service's controllers (package com.zw):
 * <ul>
 * <li>a plain JSON result is sent as {@code ResultEntity.success(result)}; a ResultEntity (or
 * PageResultEntity) goes out as it is, an UnwrappedResultEntity as its bare data;</li>
 * <li>a BusinessException (built from ZwCommonException or another ErrorCodeMessage) gives
 * {@code {"code": <errorCode>, "message": <text>}} with the error's HTTP status, 400 when it has
 * none;</li>
 * <li>validation errors give 400 with the field messages, a refused @Auth 403, Spring MVC's own
 * errors their usual status, anything else 500 — each as a ResultEntity.</li>
 * </ul>
 */
@RestControllerAdvice(basePackages = "com.zw")
public class CustomControllerAdvice extends ResponseEntityExceptionHandler implements ResponseBodyAdvice<Object> {

    private static final Logger log = LoggerFactory.getLogger(CustomControllerAdvice.class);

    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        return MappingJackson2HttpMessageConverter.class.isAssignableFrom(converterType);
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                  ServerHttpRequest request, ServerHttpResponse response) {
        if (body instanceof ResultEntity || body instanceof UnwrappedResultEntity) {
            return body;
        }
        return ResultEntity.success(body);
    }

    @ExceptionHandler(BusinessException.class)
    public ResponseEntity<Object> handleBusinessException(BusinessException e) {
        log.warn("业务异常: {}", clbsStackTrace(e));
        HttpStatus status = e.getHttpStatus() == null ? HttpStatus.BAD_REQUEST : e.getHttpStatus();
        return ResponseEntity.status(status).body(ResultEntity.failure(e.getErrorCode(), e.getMessage()));
    }

    @ExceptionHandler(ConstraintViolationException.class)
    public ResponseEntity<Object> handleConstraintViolation(ConstraintViolationException e) {
        String message = e.getConstraintViolations().stream()
                .map(v -> v.getPropertyPath() + ": " + v.getMessage())
                .collect(Collectors.joining("; "));
        return failure(HttpStatus.BAD_REQUEST, message);
    }

    @ExceptionHandler(AccessDeniedException.class)
    public ResponseEntity<Object> handleAccessDenied(AccessDeniedException e) {
        return failure(HttpStatus.FORBIDDEN, e.getMessage());
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<Object> handleOther(Exception e) {
        log.error("系统异常: {}", defaultStackTrace(e));
        return failure(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage());
    }

    @Override
    protected ResponseEntity<Object> handleMethodArgumentNotValid(MethodArgumentNotValidException ex, HttpHeaders headers,
                                                                  HttpStatus status, WebRequest request) {
        return failure(HttpStatus.BAD_REQUEST, fieldMessages(ex.getBindingResult()));
    }

    @Override
    protected ResponseEntity<Object> handleBindException(BindException ex, HttpHeaders headers, HttpStatus status,
                                                         WebRequest request) {
        return failure(HttpStatus.BAD_REQUEST, fieldMessages(ex.getBindingResult()));
    }

    @Override
    protected ResponseEntity<Object> handleExceptionInternal(Exception ex, Object body, HttpHeaders headers,
                                                             HttpStatus status, WebRequest request) {
        return ResponseEntity.status(status).headers(headers).body(ResultEntity.failure(status.value(), ex.getMessage()));
    }

    /**
     * A business exception in one line: its text and the place in the service's code that threw
     * it.
     */
    public static String clbsStackTrace(Exception e) {
        for (StackTraceElement element : e.getStackTrace()) {
            String className = element.getClassName();
            if (className.startsWith("com.zw.") && !className.startsWith("com.zw.common.exception.")) {
                return e.getMessage() + " at " + element;
            }
        }
        return e.getMessage();
    }

    /**
     * The full stack trace of an exception.
     */
    public static String defaultStackTrace(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    private static ResponseEntity<Object> failure(HttpStatus status, String message) {
        return ResponseEntity.status(status).body(ResultEntity.failure(status.value(), message));
    }

    private static String fieldMessages(BindingResult bindingResult) {
        return bindingResult.getAllErrors().stream()
                .map(error -> error instanceof FieldError
                        ? ((FieldError) error).getField() + ": " + error.getDefaultMessage()
                        : error.getDefaultMessage())
                .collect(Collectors.joining("; "));
    }
}
