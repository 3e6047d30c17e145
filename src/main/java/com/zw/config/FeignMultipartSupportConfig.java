/*
 * Supplies the Feign client beans: an encoder that wraps Spring's message-converter encoder in a
 * form encoder so form and multipart bodies can be sent, and request options built from the two
 * timeout properties. The getters expose the same injected timeout values to other beans.
 */
package com.zw.config;

import feign.Request;
import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignMultipartSupportConfig {

    /**
     * No default is given, so startup fails if service-connection.connectTimeout cannot be
     * resolved; the same holds for readTimeout below.
     */
    @Value("${service-connection.connectTimeout}")
    private Integer connectTimeout;

    @Value("${service-connection.readTimeout}")
    private Integer readTimeout;

    /**
     * The ObjectFactory defers lookup of the converters until the encoder actually needs them.
     */
    @Autowired
    private ObjectFactory<HttpMessageConverters> messageConverters;

    @Bean
    public Encoder feignEncoder() {
        return new SpringFormEncoder(new SpringEncoder(messageConverters));
    }

    @Bean
    Request.Options feignOptions() {
        // Both Integers are unboxed here, so each property must resolve to a number; this
        // two-argument constructor reads them as milliseconds.
        return new Request.Options(connectTimeout, readTimeout);
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

}
