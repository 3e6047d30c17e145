package com.zw;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * The service starts with its parts, refuses calls without a token and lets signed ones through.
 */
class StartTest extends IntegrationTest {

    @Test
    void startsAndChecksTokens() throws Exception {
        assertThat(mockMvc.perform(get("/v2/api-docs")).andReturn().getResponse().getStatus()).isEqualTo(200);
        assertThat(mockMvc.perform(get("/customer/tree")).andReturn().getResponse().getStatus())
                .isEqualTo(401);
        assertThat(perform(get("/customer/tree")).getResponse().getStatus()).isEqualTo(200);
    }
}
