/*
 * Boots the service as a Spring Cloud application, registering Feign clients from two packages and
 * MyBatis mappers from two others. The SpringApplication instance is built first so the banner can
 * be switched off before run starts the context.
 */
package com.zw;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.cloud.client.SpringCloudApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

@EnableFeignClients({"com.zw.commercial.concrete.feign", "com.zw.third.feign"})
@SpringCloudApplication
@MapperScan({"com.zw.commercial.concrete.mapper", "com.zw.pluginmodules.dictionary.mapper"})
public class CommercialConcreteApplication {
    public static void main(String[] args) {
        final SpringApplication application = new SpringApplication(CommercialConcreteApplication.class);
        application.setBannerMode(Banner.Mode.OFF);
        application.run(args);
    }
}
