/*
 * Builds the Swagger 2 Docket for controllers under com.zw, with a JWT header scheme applied to
 * every path. api() creates the ApiInfo and stores it in a field. After the context refresh,
 * addI18nSupport overwrites its title and description by reflection with messages resolved from
 * i18n keys. api() must therefore run before the refresh event, or the field is still null when
 * the listener writes to it.
 */
package com.zw.config;

import com.google.common.collect.Lists;
import com.zw.common.util.I18nUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.security.core.annotation.AuthenticationPrincipal;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.ApiKey;
import springfox.documentation.service.AuthorizationScope;
import springfox.documentation.service.Contact;
import springfox.documentation.service.SecurityReference;
import springfox.documentation.service.SecurityScheme;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.contexts.SecurityContext;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
public class SwaggerConfig {

    /**
     * These two constants are message keys, not display text; I18nUtil resolves them when the
     * refresh event fires.
     */
    private static final String TITLE = "swagger.title.commercial.concrete";
    private static final String DESCRIPTION = "swagger.description.commercial.concrete";

    private static final String BASE_PACKAGE = "com.zw";
    /**
     * Shared state: api() assigns it and addI18nSupport mutates it in place. The localized text
     * reaches the generated docs only because the Docket holds this same instance.
     */
    private ApiInfo apiInfo;

    @Value("${api.version}")
    private String version;

    // 上下文刷新后通过反射把标题和描述替换为国际化文本
    @EventListener
    public void addI18nSupport(ContextRefreshedEvent event) throws NoSuchFieldException, IllegalAccessException {
        // The private field is made accessible and written directly; if ApiInfo has no field with
        // this name, NoSuchFieldException propagates out of the listener.
        Field title = ApiInfo.class.getDeclaredField("title");
        title.setAccessible(true);
        title.set(apiInfo, I18nUtil.getMessage(TITLE));

        Field description = ApiInfo.class.getDeclaredField("description");
        description.setAccessible(true);
        description.set(apiInfo, I18nUtil.getMessage(DESCRIPTION));
    }

    @Bean
    public Docket api() {
        apiInfo = apiInfo();
        // URL templating is off, and parameters annotated with @AuthenticationPrincipal are hidden
        // from the documented inputs. Handlers are selected by package only, so every path in
        // com.zw appears.
        return new Docket(DocumentationType.SWAGGER_2).enableUrlTemplating(false)
                .ignoredParameterTypes(AuthenticationPrincipal.class)
                .select()
                .apis(RequestHandlerSelectors.basePackage(BASE_PACKAGE))
                .build()
                .securityContexts(Collections.singletonList(securityContext()))
                .securitySchemes(Collections.singletonList(apiKey()))
                .apiInfo(apiInfo);
    }

    /**
     * Title and description are not set here; addI18nSupport writes them after the context
     * refresh.
     */
    private ApiInfo apiInfo() {
        return new ApiInfoBuilder()
                .contact(new Contact("示例公司", "http://www.company.example", "service@company.example"))
                .license("Apache 2.0")
                .licenseUrl("http://www.apache.org/licenses/LICENSE-2.0.html")
                .version(version)
                .build();
    }

    @Bean
    SecurityScheme apiKey() {
        // The name "JWT" must match the reference name in defaultAuth to tie this scheme to the
        // security context; the token travels in the Authorization header.
        return new ApiKey("JWT", "Authorization", "header");
    }

    @Bean
    SecurityContext securityContext() {
        return SecurityContext.builder()
                .securityReferences(defaultAuth())
                .forPaths(PathSelectors.any())
                .build();
    }

    private List<SecurityReference> defaultAuth() {
        AuthorizationScope authorizationScope = new AuthorizationScope("global", "所有权限");
        // SecurityReference takes an array, so the single global scope is wrapped into a
        // one-element array.
        AuthorizationScope[] authorizationScopes = Lists.newArrayList(authorizationScope).toArray(new AuthorizationScope[0]);
        return Lists.newArrayList(new SecurityReference("JWT", authorizationScopes));
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
