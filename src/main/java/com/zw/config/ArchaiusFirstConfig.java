package com.zw.config;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.cloud.netflix.archaius.ConfigurableEnvironmentConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Ribbon reads a Feign client's settings (listOfServers) through Archaius when the client is first
 * used, and Archaius sees the settings only once its environment bridge exists. Beans that call a
 * Feign client while they start (e.g. third-party data initialisation) would otherwise create the
 * client before the bridge, with an empty server list for the first refresh interval (30 s).
 */
@Configuration
public class ArchaiusFirstConfig {

    @Bean
    public static BeanFactoryPostProcessor archaiusBeforeOtherBeans() {
        return beanFactory -> beanFactory.getBean(ConfigurableEnvironmentConfiguration.class);
    }
}
